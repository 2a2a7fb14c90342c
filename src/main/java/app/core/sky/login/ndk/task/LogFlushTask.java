package app.core.sky.login.ndk.task;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.login.loginndk.impl.LogCallbackImpl;

/**
 * The native login library's delayed log flush: writes what LogCallbackImpl gathered since the
 * last flush to the app log in one entry, empties the buffer and lets the next message schedule
 * the next flush.
 */
public class LogFlushTask implements Runnable {
    private final LogCallbackImpl callback;

    public LogFlushTask(LogCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String text;
        synchronized (callback.logger) {
            text = callback.logger.toString();
            callback.logger.setLength(0);
        }
        callback.lockFlag.set(false);
        if (!text.isEmpty()) {
            Logger.getInstance().writeLog("login_ndk", text);
        }
    }
}
