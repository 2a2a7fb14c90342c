// Stand-in for the Sina Weibo SDK (not served by Maven Central): the older SDK's one-time install,
// which keeps the app's registration for WbShareHandler.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        if (authInfo == null) throw new IllegalStateException("WbSdk.install first");
        return authInfo;
    }
}
