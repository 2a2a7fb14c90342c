package sky.client.listener;

import sky.client.protocol.SkyResponse;

/** Receives each frame a connection reads, and the loss of that connection. */
public interface MessageListener extends ConnectionListener {
    void dispatchResponse(SkyResponse response);
}
