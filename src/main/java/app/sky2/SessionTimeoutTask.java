/*
 * Fails whatever callback sits in the processor's tokenHolder when the task runs, with code -1,
 * and then clears the holder. If the holder was already cleared, nothing happens.
 */
package app.sky2;

import app.common.Callback2;

public final class SessionTimeoutTask implements Runnable {
    public final SessionCallback owner;

    @Override
    public final void run() {
        SessionCallback sessionCallback = this.owner;
        Callback2<String> callback = sessionCallback.processor.tokenHolder;
        if (callback != null) {
            callback.error(-1,"session校验请求超时");
            sessionCallback.processor.tokenHolder = null;
        }
    }

    public SessionTimeoutTask(SessionCallback owner) {
        this.owner = owner;
    }
}
