package common.store;

import android.content.Context;
import android.preference.PreferenceManager;

import app.common.util.AppHelper;
import push.obj.PrivateChannelInfo;
import support.notice.check.NoticeSwitchChecker;
import wind.push.PushInit;

/**
 * The push receivers' store: the private push channel kept by AppHelper, the push debug log of
 * PushInit and the default preferences of the push context.
 */
public class PushStore {

    public static void writeLog(String contents) {
        PushInit.writeDebugFileLog(contents);
    }

    public static void saveChannelInfo(PrivateChannelInfo info) {
        wind.push.obj.PrivateChannelInfo saved = new wind.push.obj.PrivateChannelInfo(info.getChannelType());
        saved.setTokenId(info.getTokenId());
        saved.setbDUserId(info.getbDUserId());
        saved.setbDChannelId(info.getbDChannelId());
        AppHelper.savePrivatePushChannel(saved);
    }

    public static PrivateChannelInfo getChannelInfo() {
        wind.push.obj.PrivateChannelInfo saved = AppHelper.getSavedPrivatePushChannel();
        if (saved == null) {
            return null;
        }
        PrivateChannelInfo info = new PrivateChannelInfo(saved.getChannelType());
        info.setTokenId(saved.getTokenId());
        info.setbDUserId(saved.getbDUserId());
        info.setbDChannelId(saved.getbDChannelId());
        return info;
    }

    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(PushInit.getContext()).edit().putString(key, value).apply();
    }

    public static boolean isPushEnabled(Context context) {
        return new NoticeSwitchChecker(context).isSwitchOn();
    }
}
