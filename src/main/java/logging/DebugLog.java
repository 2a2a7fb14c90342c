package logging;

import android.util.Log;

/** Console debug output of the push receivers; off unless enabled. */
public class DebugLog {

    public static class Console {
        public static boolean enabled = false;

        public static void print(String tag, String method, String message) {
            if (enabled) {
                Log.d(tag, method + ": " + message);
            }
        }
    }
}
