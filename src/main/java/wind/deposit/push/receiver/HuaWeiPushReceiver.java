/*
 * Handles the Huawei HMS push callbacks. onToken keeps the token in a static field, uploads it and
 * saves it as channel type 5. onPushMsg parses a JSON payload with Title, MessageBody and an
 * Extral object. It posts a local notification under a rolling id, and tapping it broadcasts to
 * HuaWeiPushMsgClickReceiver. onEvent handles taps on notifications shown by the Huawei service:
 * it cancels them and sends the Extral JSON to PushClickHandler. Both paths share parsePayload.
 */
package wind.deposit.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;

import common.compat.app.NotificationBuilder;
import common.store.PushStore;


import module.core.push.event.click.PushClickHandler;

import push.obj.PrivateChannelInfo;

import support.report.PushReporter;

import wind.deposit.R;
import wind.push.PushInit;

/**
 * 当推送消息到达和点击事件被触发时，会收到PUSH服务器发送的通知消息，
 * 应用程序可以通过继承类实现onToken、onPushMsg、onEvent方法，完成处理PUSH服务器发来的各种消息通知。
 */
public class HuaWeiPushReceiver extends PushReceiver {

    /**
     * 华为Push Token
     */
    public static String token;

    public static int notifyIdBase = 50000;
    /**
     * Shared counter, incremented before each post, so the first notification uses 50001.
     * buildNotification also reads it as the PendingIntent request code, so it must run after the
     * increment.
     */
    public static int notifyId = notifyIdBase;


    /**
     * 当华为设备和华为Push服务器建立或断开连接时，系统立刻向App返回连接状态。
     * 连接状态：华为push服务器与华为设备终端的消息通道连接或断开。
     * Callback when the state of the push server changes between connected and disconnected.
     *
     * @param context   Context
     * @param pushState true means connected, false means disconnected.
     */
    @Override
    public void onPushState(Context context, boolean pushState) {

        try {
            PushReporter.log(" HuaWeiPushReceiver.onPushState # " + ("The current push status： " + (pushState ? "Connected" : "Disconnected")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 当PUSH服务器返回Token事件时，会触发onToken方法，应用程序可以通过传入的参数拿到Token信息，
     * 如果成功，那么Token会通过此方法获得。
     * Callback interface for notifying the application of device Token information returned from the HUAWEI Push server.
     *
     * @param context Context.
     * @param token   hwPushToken.
     * @param bundle  Bundle.
     */
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        PushReporter.log(" HuaWeiPushReceiver.onToken # token = " + token);

        // The parameter hides the static field, so the class-qualified name is needed to store it.
        HuaWeiPushReceiver.token = token;

        // Huawei supplies a single token, so the second id is passed as null.
        PushReporter.uploadToken(context, PushInit.PUSH_PLATFORM_HUAWEI, HuaWeiPushReceiver.token, null);

        PrivateChannelInfo pc_chInfo = new PrivateChannelInfo(5);
        pc_chInfo.setTokenId(token);
        PushStore.saveChannelInfo(pc_chInfo);

    }

    /**
     * 当普通消息送达时广播这个事件.
     * Receive normal push messages, including the message data and extension fields.
     * Callback interface for receiving binary content from the HUAWEI Push server.
     *
     * @param context   Context.
     * @param message   byte array.
     * @param bundle    bundle.
     * @return boolean.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] message, Bundle bundle) {
        try {

            PrivateChannelInfo pc_chInfo = PushStore.getChannelInfo();
            // Nothing is posted unless the stored channel is Huawei's type 5 and push is enabled
            // for the app.
            if(null == pc_chInfo || pc_chInfo.getChannelType() != 5 || !PushStore.isPushEnabled(context.getApplicationContext())){
                return false;
            }

            PushReporter.log("  @@ 华为 @@  onPushMsg ::" + new String(message, "UTF-8"));

            // A null payload means parsing failed, for example on invalid JSON or a missing Extral
            // object.
            PushPayload payload = parsePayload(new String(message, "UTF-8"));

            if(null == payload){
                return false;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notifyId++;
            // Wraps back to 50000 once the counter reaches Integer.MAX_VALUE. That wrapped
            // notification is posted with id 50000.
            if (notifyId == Integer.MAX_VALUE) {
                notifyId = 50000;
            }

            Notification notification = buildNotification(context, payload.title, payload.messageBody, payload.extra);
            // A fresh id per message keeps earlier notifications from being replaced.
            notificationManager.notify(notifyId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, including after a successful post.
        return false;
    }


    /**
     * 通知栏消息被点击时，取消该通知并交由推送点击处理。
     */
    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {

        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            //接收Push通知栏消息点击事件
            int notifyId = bundle.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String moreInfo = bundle.getString("pushMsg");
            PushReporter.log(" [HuaWei notification message" + " clicked " + "] moreInfo = " + (null == moreInfo ? "null" : moreInfo));

            String moreInfoJson = null;
            // pushMsg is expected to be a JSON array whose first element is the payload object. If
            // it is null, empty or not an array, moreInfoJson stays null, parsePayload yields null
            // and no click is handled.
            try {
                JSONArray jsonArray = JSON.parseArray(moreInfo);
                JSONObject json = jsonArray.getJSONObject(0);
                moreInfoJson = json.toJSONString();
            } catch (Exception e) {
            }

            // 只有当Extral字段不为空才去处理后面逻辑
            PushPayload payload = parsePayload(moreInfoJson);
            if (null != payload) {
                String title = payload.title;
                String messageBody = payload.messageBody;
                String extraString = payload.extra;
                PushClickHandler.handle(context, extraString);
            }
        }
    }



    public final PushPayload parsePayload(String data){
        PushPayload payload = null;
        try {
            // Any exception returns null, including a missing Extral object, where toJSONString
            // fails. Missing Title or MessageBody just stay null. For example,
            // {"Title":"A","MessageBody":"B","Extral":{"k":1}} gives extra {"k":1}.
            JSONObject json = JSON.parseObject(data);
            String title = json.getString("Title");
            String messageBody = json.getString("MessageBody");
            JSONObject extralJson = json.getJSONObject("Extral");
            String extra = extralJson.toJSONString();
            payload = new PushPayload();
            payload.title = title;
            payload.messageBody = messageBody;
            payload.extra = extra;
        } catch (Exception e) {
        }

        return payload;
    }

    /**
     * 构建通知，点击后发送广播给 HuaWeiPushMsgClickReceiver。
     * @param context
     * @return
     */
    public final Notification buildNotification(Context context, String title, String messageBody, String extra) {

        Intent intent = new Intent();
        intent.setAction("ACTION_hwPushMsg.clicked.wind.deposit");
        intent.putExtra("Title", title);
        intent.putExtra("Message", messageBody);
        intent.putExtra("Extral", extra);
        // The explicit component in package wind.deposit sends the broadcast straight to
        // HuaWeiPushMsgClickReceiver.
        intent.setComponent(new ComponentName("wind.deposit", HuaWeiPushMsgClickReceiver.class.getName()));
        // Request codes differ per notification, so FLAG_UPDATE_CURRENT cannot overwrite the
        // extras of an earlier notification's PendingIntent.
        PendingIntent intentNotification = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        int smallIconId;
        // From Lollipop on, status bar icons are drawn from their alpha channel, hence the
        // separate alpha icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            smallIconId = R.drawable.icon_alpha;
        } else {
            smallIconId = R.drawable.icon;
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, null);
        notificationBuilder.notification.icon = smallIconId;
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messageBody);
        // -1 is Notification.DEFAULT_ALL: default sound, vibration and lights.
        notificationBuilder.setDefaults(-1);
        notificationBuilder.contentIntent = intentNotification;
        // 点击后自动取消
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

        PushReporter.log(" Huawei push message for notif build -- title = " + title + "; messageInfo = " + messageBody + "; innoStr = " + extra);
        return notificationBuilder.build();
    }

    public class PushPayload{
        //对应华为的 title(1级),MessageBody(2级)
        public String title;
        public String messageBody;
        //Extral 字段的 JSON 字符串
        public String extra;

    }

}
