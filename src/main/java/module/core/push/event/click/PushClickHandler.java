package module.core.push.event.click;

import android.content.Context;

import app.common.util.AppHelper;

/** A clicked push notification's payload opens the app with that push message. */
public class PushClickHandler {

    public static void handle(Context context, String pushMessage) {
        AppHelper.launchWithPushMessage(context, pushMessage);
    }
}
