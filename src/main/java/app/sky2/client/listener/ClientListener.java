package app.sky2.client.listener;

import sky.client.SkyClient;
import sky.client.listener.ConnectionListener;

/** Listens to SkyProcessor (its listeners list): connection events, idling, session expiry, kick-out. */
public interface ClientListener {
    void onEvent(ConnectionListener connection);

    void onIdle();

    void onSessionExpired(SkyClient session);

    void onKickedOut(int type, int code);
}
