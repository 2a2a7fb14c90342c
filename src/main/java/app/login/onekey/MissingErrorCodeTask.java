/*
 * Runnable that, when run, reports failure to the held callback with code -1 and a fixed
 * missing-errorCode message.
 */
package app.login.onekey;

import app.common.Callback2;

public final class MissingErrorCodeTask implements Runnable {
    public final Callback2 callback;

    @Override
    public final void run() {
        this.callback.error(-1, "未取到errorCode");
    }

    public MissingErrorCodeTask(Callback2 callback) {
        this.callback = callback;
    }
}
