package shell;

import android.os.SystemClock;

/** Counts the requests pages send through the H5 shell bridge and keeps the time of the last one. */
public final class ShellReqTracker {
    public static final ShellReqTracker instance = new ShellReqTracker();

    public int requestCount;
    public long lastRequestTime;

    private ShellReqTracker() {
    }

    public synchronized void onRequest() {
        requestCount++;
        lastRequestTime = SystemClock.elapsedRealtime();
    }
}
