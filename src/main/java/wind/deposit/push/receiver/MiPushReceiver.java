/*
 * Handles a clicked Xiaomi push notification by logging its title, description and content, then
 * launching the app with that content.
 */
package wind.deposit.push.receiver;

import android.content.Context;

import app.common.util.AppHelper;

import com.selmetix.log.log1.LogHelper;

import wind.push.service.XiaomiPushReceiver4Wind;

public class MiPushReceiver extends XiaomiPushReceiver4Wind {

    @Override
    public void handleNotificationClick(Context context, String title, String desc, String content) {
        LogHelper.print(" [XIAOMI message clicked ] title = " + title
                + ", desc = " + (desc == null ? "null" : desc)
                + ", content = " + (content == null ? "null" : content));

        // The content goes to the launch unchanged, even when it is null.
        AppHelper.launchWithPushMessage(context, content);
    }
}
