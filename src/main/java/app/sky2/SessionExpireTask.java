/*
 * Logs the coming session expiry and calls onSessionExpired with the given session on each
 * ClientListener of the processor, in iteration order. Unlike KickedOutTask, it leaves login
 * state, plugins and any scheduled reconnect unchanged.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

import java.util.Iterator;
import java.util.Objects;

import sky.client.SkyClient;
import app.sky2.client.listener.ClientListener;
import app.login.SiteLog;

public final class SessionExpireTask implements Runnable {
    public final SkyProcessor processor;
    public final SkyClient session;

    @Override
    public final void run() {
        SkyProcessor skyProcessor = this.processor;
        SkyClient skyClient = this.session;
        Objects.requireNonNull(skyProcessor);
        SiteLog.log("willUpdateSession，session 过期，将要退出登录状态");
        Iterator it = skyProcessor.listeners.iterator();
        while (it.hasNext()) {
            ((ClientListener) it.next()).onSessionExpired(skyClient);
        }
    }

    public SessionExpireTask(SkyProcessor processor, SkyClient session) {
        this.processor = processor;
        this.session = session;
    }
}
