/*
 * Runnable that, when run, reports failure to the held callback with code -1 and a fixed
 * empty-token message.
 */
package app.login.onekey;

import app.common.Callback2;

public final class EmptyTokenTask implements Runnable {
    public final Callback2 callback;

    @Override
    public final void run() {
        this.callback.error(-1, "拉起授权页失败，获取的token为空");
    }

    public EmptyTokenTask(Callback2 callback) {
        this.callback = callback;
    }
}
