package util;

import android.util.Log;

/** Debug log of the trade screens, written to the Android log under one tag or the caller's. */
public final class Logger {
    private static final String TAG = "WindTrade";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void write(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
