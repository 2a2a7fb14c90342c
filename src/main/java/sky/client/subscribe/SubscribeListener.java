package sky.client.subscribe;

import base.lib.sky.protocol.stream.PacketStream;

/** Receives the data the server publishes (10/18) for a subscription. */
public interface SubscribeListener {
    void onPublish(short subscribeId, PacketStream data);
}
