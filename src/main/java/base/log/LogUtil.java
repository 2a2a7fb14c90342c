/*
 * Forwards info messages to Android's Log.i under the caller's tag.
 */
package base.log;

import android.util.Log;

/** Info log lines. */
public final class LogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
