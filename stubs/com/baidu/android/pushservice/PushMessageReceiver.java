// Stand-in for the Baidu Push SDK's receiver base class (the SDK is not served by Maven Central).
// There is no push server behind it: a broadcast to the subclass with one of the actions below
// (and the extras named here) is handed to the matching callback, as the SDK does with its own.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    // The SDK's action names, which the manifest's receivers filter; RECEIVE carries a bind result.
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            onBind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("userId"), intent.getStringExtra("channelId"), intent.getStringExtra("requestId"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContent"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContent"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
