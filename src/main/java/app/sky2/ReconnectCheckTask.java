package app.sky2;

import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.sky.SkyProcessor;

import sky.client.KeepAliveManager;

/**
 * Runs 2 s after the network was reported lost (-1002): when the device has a network again, the
 * network state goes back to 0 and the Sky connection retries at once instead of waiting out its
 * backoff. Without a network nothing happens; the connect event follows when it returns.
 */
public final class ReconnectCheckTask implements Runnable {
    public final SocketConnectionManager manager;

    public ReconnectCheckTask(SocketConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        manager.notifyState("NETWORK", 0);
        KeepAliveManager rateLimiter = SkyProcessor.getInstance().rateLimiter;
        rateLimiter.getBackoff().reset(false);
        rateLimiter.retryImmediately();
    }
}
