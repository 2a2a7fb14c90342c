package analytics;

import android.os.SystemClock;

import app.common.util.AppHelper;

/**
 * User-action tracking and the tap guard of the trade and message screens: an event id goes to the
 * user-action upload; a second tap within 800 ms of the last accepted one counts as repeated.
 */
public final class EventTracker {
    private static long lastClickTime;

    private EventTracker() {
    }

    public static void track(String actionId) {
        AppHelper.trackUserAction(actionId);
    }

    /** True when this tap follows the last accepted one within 800 ms; update records accepted taps. */
    public static synchronized boolean isFastClick(boolean update) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 800) {
            return true;
        }
        if (update) {
            lastClickTime = now;
        }
        return false;
    }

    /** A post's or reply's time (ms since 1970) as the forum shows it, for example 2024-01-05 09:30. */
    public static String formatTime(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    public static boolean isBlocked(boolean update) {
        return isFastClick(update);
    }

    public static boolean isDoubleClick(boolean update) {
        return isFastClick(update);
    }
}
