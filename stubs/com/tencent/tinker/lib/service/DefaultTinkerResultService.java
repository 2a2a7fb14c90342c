// Stand-in for Tencent Tinker's patch-result service (the hot-fix SDK is not on Maven Central): no
// patch is ever applied, so the service has nothing to report and binds to nothing.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DefaultTinkerResultService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
