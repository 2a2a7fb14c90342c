/*
 * Runs Looper.loop() on the current thread inside an endless loop, so a throwable from a
 * dispatched message does not end the thread. In debug builds the throwable is rethrown, which
 * ends run(). Otherwise it is saved to the log and the loop starts again. The 100 ms sleep happens
 * only once, before the first loop.
 */
package app.sky2;

import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.selmetix.log.log1.Logger;

public final  class MainLooperTask implements Runnable {
    public static final MainLooperTask INSTANCE = new MainLooperTask();

    public MainLooperTask() {
    }

    @Override
    public final void run() {
        boolean isSleep = false;
        while (true) {
            if (!isSleep) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isSleep = true;
            }
            try {
                Looper.loop();
            } catch (Throwable th) {
                if (AppUtils.isAppDebug()) {
                    throw th;
                } else {
                    Logger.getInstance().saveThrowableLog(th);
                }
            }
        }
    }
}
