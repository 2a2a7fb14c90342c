/*
 * Deferred task that, when run, removes the active-logger configuration for the IP captured at
 * construction.
 */
package app.log.task;

import com.selmetix.log.activelog.ActiveLogger;

public final class ActiveLogTask implements Runnable {
    public final String ip;

    public ActiveLogTask(String ip) {
        this.ip = ip;
    }

    @Override
    public final void run() {
        ActiveLogger.removeConfigNow(ip);
    }
}
