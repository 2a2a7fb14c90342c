/*
 * Shared helpers for the push channels. They cover the notification-state flag sent to the server
 * and stored in the token record, saving a token as the private push channel, log-friendly text,
 * and MIUI detection through a system property.
 */
package app.push.channel;

import android.app.Application;
import android.text.TextUtils;

import support.notice.check.NoticeSwitchChecker;

import app.common.util.AppHelper;
import wind.push.PushInit;
import wind.push.obj.PrivateChannelInfo;

public class PushHelper {

    /**
     * Returns -1 when the notification switch is off. If the check throws, notifications count as
     * on, giving 30 in debug and 10 otherwise.
     */
    public static int getLangFlag(boolean debug) {
        boolean notifyEnable = true;
        Application context = PushInit.getContext();
        try {
            notifyEnable = new NoticeSwitchChecker(context).isSwitchOn();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!notifyEnable) {
            // notifications switched off
            return -1;
        }
        return debug ? 30 : 10;
    }

    /**
     * Exceptions while saving are caught here, so callers go on to their upload either way.
     */
    public static void reportTokenInfo(short platform, String token) {
        try {
            PrivateChannelInfo pcInfo = new PrivateChannelInfo(platform);
            pcInfo.setTokenId(token);
            AppHelper.savePrivatePushChannel(pcInfo);
        } catch (Exception e) { }
    }

    public static String textOrNull(String text) {
        return TextUtils.isEmpty(text) ? "null" : text;
    }

    public static boolean isMiuiDevice() {
        String miuiName  = "ro.miui.ui.version.name";
        String miuiValue = AppHelper.getSystemProperty(miuiName);
        return !TextUtils.isEmpty(miuiValue);
    }

}
