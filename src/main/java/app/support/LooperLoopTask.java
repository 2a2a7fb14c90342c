package app.support;

import android.os.HandlerThread;
import android.os.Looper;

public final class LooperLoopTask implements Runnable {
    public static final LooperLoopTask instance = new LooperLoopTask();

    @Override // java.lang.Runnable
    public final void run() {
        HandlerThread thread = DomainLoop.thread;
        boolean slept = false;
        // Keeps the looper running after an exception escapes a message.
        while (true) {
            // The 100 ms sleep runs once, before the first loop; an interrupt is only logged and
            // still counts as done.
            if (!slept) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                slept = true;
            }
            try {
                // This runs on the loop thread itself, so the nested loop keeps dispatching its
                // queued messages.
                Looper.loop();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
