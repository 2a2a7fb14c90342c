package baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Baidu push state: the bind ids and bind status kept in the app's preferences, and the log of
 * pass-through messages received since start.
 */
public class PushUtils {
    public static final String PREFS_NAME = "baidu_push";

    public static String messageLog = "";

    public static void saveBindInfo(Context context, String userId, String channelId) {
        prefs(context).edit().putString("user_id", userId).putString("channel_id", channelId).apply();
    }

    public static void setBindStatus(Context context, String status) {
        prefs(context).edit().putString("bind_status", status).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
