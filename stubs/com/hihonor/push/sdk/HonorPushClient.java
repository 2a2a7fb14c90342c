// Stand-in for the Honor push SDK's client (not on a public registry): the device has no Honor push
// service, so it is not supported and a token request fails.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient instance = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return instance;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInitToken) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) callback.onFailure(-1, "Honor push service not available");
    }
}
