// Stand-in for the Sina Weibo SDK (not served by Maven Central). The Weibo client is not there, so
// shareMessage hands the post to the system's share chooser as text; the result intent carries
// "_weibo_resp_errcode" (0 done, 1 cancelled, else failed with "_weibo_resp_errstr"), and a missing
// result counts as cancelled.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(final Activity activity) {
        return new IWBAPI() {
            AuthInfo authInfo;

            @Override
            public void registerApp(Context context, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                if (authInfo == null) throw new IllegalStateException("registerApp first");
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
                if (message.textObject != null) send.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
                if (message.textObject != null && message.textObject.title != null) {
                    send.putExtra(Intent.EXTRA_SUBJECT, message.textObject.title);
                }
                activity.startActivityForResult(Intent.createChooser(send, null), 765);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int code = data == null ? 1 : data.getIntExtra("_weibo_resp_errcode", 1);
                if (code == 0) callback.onComplete();
                else if (code == 1) callback.onCancel();
                else callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr")));
            }
        };
    }
}
