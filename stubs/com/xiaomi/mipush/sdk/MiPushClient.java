// Stand-in for the Xiaomi push SDK's client (not on a public registry): the device has no
// Xiaomi push service, so registering starts nothing and no register result ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
