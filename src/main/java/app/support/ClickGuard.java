package app.support;

public class ClickGuard {
    public static int lastKey = -1;
    public static long lastTime = 0;

    public static boolean isRapidClick() {
        return isRapidRepeat(-1, 1000L);
    }

    // Returns true when the same key repeats within the given interval.
    public static boolean isRapidRepeat(int resourceId, long ms) {
        long time = System.currentTimeMillis();
        long last = lastTime;
        // A different key, no earlier tap, or an elapsed interval starts a new window and returns
        // false.
        if (resourceId != lastKey || last <= 0 || time - last >= ms) {
            lastTime = time;
            lastKey = resourceId;
            return false;
        }
        // Clearing the key makes a third quick tap count as a fresh first tap.
        lastKey = -1;
        return true;
    }
}
