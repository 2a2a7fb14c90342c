// Stand-in for Huawei HMS's token source (HMS is not on a public registry): with no HMS core on the
// device there is no push token, so getToken fails.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private static final HmsInstanceId instance = new HmsInstanceId();

    public static HmsInstanceId getInstance(Context context) {
        return instance;
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS core not available");
    }
}
