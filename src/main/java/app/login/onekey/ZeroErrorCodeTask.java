/*
 * Runnable that, when run, reports failure to the held callback with code -1 and the fixed text
 * "errorCode=0".
 */
package app.login.onekey;

import app.common.Callback2;

public final class ZeroErrorCodeTask implements Runnable {
    public final Callback2 callback;

    @Override
    public final void run() {
        this.callback.error(-1, "errorCode=0");
    }

    public ZeroErrorCodeTask(Callback2 callback) {
        this.callback = callback;
    }
}
