package app.core.sky.login.ndk.task;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.login.loginndk.impl.LogCallbackImpl;

/**
 * The delayed flush LogCallbackImpl schedules: writes the native login library's collected lines
 * to the "sky_login" log in one piece, empties the buffer and lets the next line schedule a flush.
 */
public class LogFlushTask implements Runnable {
    public final LogCallbackImpl callback;

    public LogFlushTask(LogCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String text = callback.logger.toString();
        callback.logger.setLength(0);
        callback.lockFlag.set(false);
        if (!text.isEmpty()) {
            Logger.getInstance().writeLog("sky_login", text);
        }
    }
}
