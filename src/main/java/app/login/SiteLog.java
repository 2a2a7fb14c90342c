package app.login;

import android.util.Log;

/** The site/connection log: server choice, connects, reconnects, session keep-alive. */
public final class SiteLog {
    public static final String TAG = "SiteLog";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
