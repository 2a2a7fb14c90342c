// Stand-in for Huawei AppGallery Connect's settings (not on a public registry): the app ships no
// agconnect-services.json, so every key reads as null.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig instance = new AGConnectServicesConfig();

    public static AGConnectServicesConfig fromContext(Context context) {
        return instance;
    }

    public String getString(String key) {
        return null;
    }
}
