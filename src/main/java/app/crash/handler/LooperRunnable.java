/*
 * Runnable that keeps re-entering Looper.loop on the calling thread and sends each throwable that
 * escapes it to the crash handler.
 */
package app.crash.handler;

import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.selmetix.log.crash.CrashHandler;

public final class LooperRunnable implements Runnable {
    public final CrashHandler crashHandler;

    @Override
    public final void run() {
        CrashHandler crashHandler = this.crashHandler;
        // Keep the main looper running; crashes in it are reported instead of killing the app
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable th) {
                if (AppUtils.isAppDebug()) {
                    // Debug builds rethrow the error wrapped, which leaves the while loop so the
                    // crash surfaces normally.
                    throw new RuntimeException(th);
                }
                // Release builds report the error, and the loop then restarts Looper.loop.
                crashHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }

    public LooperRunnable(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }
}
