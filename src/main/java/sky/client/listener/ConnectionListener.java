package sky.client.listener;

import sky.client.Connection2;

/** Told when a connection is lost (the server closed it, or reads timed out). */
public interface ConnectionListener {
    void onClientClosed(Connection2 client);
}
