/*
 * Joins log arguments into one message and hands it, with a System.nanoTime stamp, to at most one
 * registered LogCallback; nothing is written when no callback is set. Before the app globals are
 * initialized, non-debug builds drop every message. The print and println helpers are separate,
 * and only print(String) writes anything, through Logger in debug builds.
 */
package com.selmetix.log.log1;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

import app.global.AppGlobals;

public class LogHelper {
    /**
     * Level values 0 to 4 defined here; the methods below pass either these or android.util.Log
     * levels, and log does not read its type argument.
     */
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    /**
     * v, d and i pass this class's INFO, WARN and ERROR; w and e pass Log.WARN (5) and Log.ERROR
     * (6).
     */
    public static void v(String tag, Object... content) {
        log(tag, INFO, null, content);
    }

    public static void d(String tag, Object... content) {
        log(tag, WARN, null, content);
    }

    public static void i(String tag, Object... content) {
        log(tag, ERROR, null, content);
    }

    public static void w(String tag, Object... content) {
        log(tag, Log.WARN, null, content);
    }

    public static void e(String tag, Object... content) {
        log(tag, Log.ERROR, null, content);
    }

    public static void w(String tag, Throwable t, Object... content) {
        log(tag, Log.WARN, t, content);
    }

    public static void e(String tag, Throwable t, Object... content) {
        log(tag, Log.ERROR, t, content);
    }

    public static void log(String tag, int type, Throwable t, Object... content) {

        // A message is dropped only when the globals are uninitialized and the build is not
        // debuggable.
        if (!AppGlobals.initialized && !AppUtils.isAppDebug()) {
            return;
        }
        // A single item without a throwable uses its string value directly, so a null single item
        // prints as "null". Null items in longer arrays print as "null".
        if (t == null && content != null && content.length == 1) {
            String proxyContent = String.valueOf(content[0]);
            dispatch(tag, proxyContent);
        } else {
            // Parts are joined without separators, so ("id=", 5, null) gives "id=5null"; a
            // throwable adds a newline and its stack trace.
            StringBuilder builder = new StringBuilder();
            if (content != null) {
                for (Object contentPart : content) {
                    if(contentPart == null){
                        builder.append("null");
                    }else {
                        builder.append(contentPart.toString());
                    }
                }
            }
            if (t != null) {
                builder.append("\n").append(Log.getStackTraceString(t));
            }
            String proxyContent = builder.toString();
            dispatch(tag, proxyContent);
        }
    }

    /** Receives each assembled log line (the floating log window). */
    public interface LogCallback {
        void onLog(String tag, String msg, long nanoTime);
    }

    /**
     * Volatile, so a callback registered on one thread is seen by logging threads; registering
     * replaces any previous callback.
     */
    private static volatile LogCallback logCallback;

    public static void registerLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void unregisterLogCallback() {
        logCallback = null;
    }

    private static void dispatch(String tag, String msg) {
        // Reading the field once into a local stops a concurrent unregister from nulling it
        // between the check and the call.
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.onLog(tag, msg, System.nanoTime());
        }
    }




    /**
     * Writes prefixTag to Logger under type LogHelper, only in debug builds.
     */
    public static void print(String prefixTag) {
        if (AppUtils.isAppDebug()) {
            Logger.getInstance().writeLog("LogHelper", prefixTag);
        }
    }

    public static void print(String msg, String ex) {
        if (AppUtils.isAppDebug()) {
        }
    }

    public static void println(String msg, String ex) {
        if (AppUtils.isAppDebug()) {
        }
    }

    public static void println(String msg, int ex) {
        if (AppUtils.isAppDebug()) {
        }
    }

    // Levels handled by android.util.Log are skipped; any other value goes to print(msg, ex)
    public static void print(String msg, String ex, int level) {
        if (AppUtils.isAppDebug()) {
            switch (level) {
                case Log.VERBOSE:
                    break;
                case Log.DEBUG:
                    break;
                case Log.INFO:
                    break;
                case Log.WARN:
                    break;
                case Log.ERROR:
                    break;
                default:
                    print(msg, ex);
                    break;


            }
        }
    }

    public static void print(String msg, String ex, Throwable tr) {
        if (AppUtils.isAppDebug()) {
        }
    }


}
