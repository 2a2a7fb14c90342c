package sky.client;

import com.selmetix.init.config.SkyServerBlock;

/**
 * Reconnects only when a client is connected and the given server is non-null and differs from the
 * current one. All other cases do nothing.
 */
public final class ServerChangeTask implements Runnable {
    public final SkyConnectionManager manager;
    public final SkyServerBlock server;

    @Override
    public final void run() {
        SkyConnectionManager skyConnectionManager = this.manager;
        SkyServerBlock endPoint = this.server;
        if (skyConnectionManager.isClientConnected() && endPoint!= null &&!endPoint.isSameObj(skyConnectionManager.currentServer)) {
            skyConnectionManager.scheduleReconnect(0L);
        }
    }

    public ServerChangeTask(SkyConnectionManager skyConnectionManager, SkyServerBlock endPoint) {
        this.manager = skyConnectionManager;
        this.server = endPoint;
    }
}
