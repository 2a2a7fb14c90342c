// Stand-in for the Sina Weibo SDK (not served by Maven Central): the older SDK's share handler,
// run over the IWBAPI stand-in with the registration that WbSdk.install kept.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WbShareHandler {
    private final Activity activity;
    private final IWBAPI api;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
        this.api = WBAPIFactory.createWBAPI(activity);
    }

    public boolean registerApp() {
        api.registerApp(activity, WbSdk.getAuthInfo());
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        api.shareMessage(message, clientOnly);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        api.doResultIntent(data, callback);
    }
}
