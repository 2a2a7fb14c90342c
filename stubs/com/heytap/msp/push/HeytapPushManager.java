// Stand-in for the OPPO (HeyTap) push SDK's entry point, which no registry serves: the device has
// no HeyTap push service, so isSupportPush is false and register answers its callback with an
// error; nothing is sent anywhere.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context appContext, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void requestNotificationPermission() {
    }

    public static void register(Context appContext, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) callback.onError(-1, "HeyTap push service not available", "", "");
    }

    public static void unRegister() {
    }
}
