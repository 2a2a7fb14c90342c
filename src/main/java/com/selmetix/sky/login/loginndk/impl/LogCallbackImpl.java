/*
 * Collects log messages into a shared buffer and posts LogFlushTask, which is given this object,
 * to DomainLoop with a delay of 1000. While lockFlag is true, further calls only append to the
 * buffer.
 */
package com.selmetix.sky.login.loginndk.impl;

import com.selmetix.sky.login.loginndk.callback.ILogCallback;

import app.core.sky.login.ndk.task.LogFlushTask;
import app.support.DomainLoop;

import java.util.concurrent.atomic.AtomicBoolean;

public class LogCallbackImpl implements ILogCallback {
    public AtomicBoolean lockFlag = new AtomicBoolean(false);
    public StringBuilder logger = new StringBuilder();
    private final Runnable delayLogTask = new LogFlushTask(this);


    @Override
    public int log(int logInfoState, String s) {

        // Levels 5 and above are dropped without being buffered, and every path returns 0.
        if (logInfoState >= 5)
            return 0;
        String dataMessage = "level: " + logInfoState + ", message: " + s + "\n";

        synchronized (logger) {
            logger.append(dataMessage);
        }
        // schedule a single delayed flush until the pending one has run
        if (lockFlag.compareAndSet(false, true)) {
            DomainLoop.postDelayedOnLoop(delayLogTask,1000);
        }
        return 0;
    }
}
