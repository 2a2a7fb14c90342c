package sky.client.listener;

import sky.client.SkyConnection;

/** Told when a connection is lost (the server closed it, or reads timed out). */
public interface ConnectionListener {
    void onClientClosed(SkyConnection client);
}
