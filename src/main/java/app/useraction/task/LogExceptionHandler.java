/*
 * Uncaught-exception handler that writes only the throwable's message to the debug log, leaving
 * out the stack trace and thread.
 */
package app.useraction.task;

import com.selmetix.log.log1.LogHelper;

public final class LogExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final LogExceptionHandler instance = new LogExceptionHandler();

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        LogHelper.d(e.getMessage());
    }
}
