/*
 * Handles the broadcast that HuaWeiPushReceiver attaches to the notifications it builds itself.
 * When the action matches, it logs the Title, Message and Extral extras and hands the Extral JSON
 * string to PushClickHandler.
 */
package wind.deposit.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import module.core.push.event.click.PushClickHandler;

import support.report.PushReporter;

/**
 * 接收华为推送通知被点击后发出的广播，并交由推送点击处理。
 */
public class HuaWeiPushMsgClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored, so equals below never runs on null.
        if (null == intent || null == intent.getAction()) {
            return;
        }
        // Must match exactly the action set in HuaWeiPushReceiver.buildNotification, and the extra
        // keys must match that method as well, including the spelling "Extral".
        if (intent.getAction().equals("ACTION_hwPushMsg.clicked.wind.deposit")) {
            String messageTitle = intent.getStringExtra("Title");
            String messageInfo = intent.getStringExtra("Message");
            String innoStr = intent.getStringExtra("Extral");
            String huaweiTestStr = " Huawei push message for notif clicked -- ";
            huaweiTestStr += "title = " + messageTitle;
            huaweiTestStr += "; messageInfo = " + messageInfo;
            huaweiTestStr += "; innoStr = " + innoStr;
            PushReporter.log(huaweiTestStr);
            // innoStr is passed on as is; if the extra is missing it is null.
            PushClickHandler.handle(context, innoStr);
        }
    }
}
