package net.http.request.monitor;

import android.os.Handler;
import android.os.Looper;

import net.callback.TimeoutListener;

/**
 * Watches one request at a time: a screen sets listener, tag, deadline (epoch millis) and finished;
 * if the request is still unfinished at the deadline and the listener unchanged, it is told once.
 */
public class RequestMonitor {
    private static final RequestMonitor INSTANCE = new RequestMonitor();
    /** Timeout code handed to the listener. */
    public static final int TIMEOUT = -1;

    public TimeoutListener listener;
    public Object tag;
    public long deadline;
    public boolean finished;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            TimeoutListener l = listener;
            if (l == null || finished) {
                return;
            }
            long left = deadline - System.currentTimeMillis();
            if (left > 0) {
                handler.postDelayed(this, left);
                return;
            }
            finished = true;
            listener = null;
            l.onTimeout(tag, TIMEOUT);
        }
    };

    public static RequestMonitor getInstance() {
        INSTANCE.handler.removeCallbacks(INSTANCE.check);
        INSTANCE.handler.post(INSTANCE.check);
        return INSTANCE;
    }
}
