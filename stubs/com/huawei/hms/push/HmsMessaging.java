// Stand-in for Huawei HMS push's switch (HMS is not on a public registry): with no HMS core on the
// device, turning pass-through push on or off changes nothing.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static final HmsMessaging instance = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return instance;
    }

    public void turnOnPush() {
    }

    public void turnOffPush() {
    }
}
