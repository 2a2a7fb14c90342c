/*
 * Runnable that, when run, reports its stored error code through the callback's error method,
 * passing -1 first and an empty message.
 */
package app.login.onekey;

import app.common.Callback2;

public final class ErrorCodeTask implements Runnable {
    public final Callback2 callback;
    public final int errorCode;

    @Override
    public final void run() {
        this.callback.error(-1, this.errorCode, "");
    }

    public ErrorCodeTask(Callback2 callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }
}
