package sky.client.subscribe;

import java.io.IOException;
import java.util.Vector;

import base.lib.sky.protocol.stream.PacketStream;
import sky.client.SkyClient;
import sky.client.subscribe.model.Subscription;

/**
 * The client's subscriptions; a subscription's id is its index. canSubscribe writes the pending
 * changes as the complex subscribe 10/21 body: u16 subscription count, then per subscription
 * short id, byte subProtocol, u16 change count and per change byte op (1 add, 0 remove) + u16
 * key length + key.
 */
public class SubscribeManager {
    public final SkyClient client;
    public final Vector<Subscription> subscriptions = new Vector<>();

    public SubscribeManager(SkyClient client) {
        this.client = client;
    }

    public synchronized boolean canSubscribe(PacketStream out) throws IOException {
        int withChanges = 0;
        PacketStream body = new PacketStream();
        for (int id = 0; id < subscriptions.size(); id++) {
            Subscription subscription = subscriptions.elementAt(id);
            int changes = 0;
            for (SubscribeItem item : subscription.group.items) if (item.pending) changes++;
            if (changes == 0) continue;
            withChanges++;
            body.writeShort(id);
            body.writeByte(subscription.subProtocol);
            body.writeShort(changes);
            for (SubscribeItem item : subscription.group.items) {
                if (!item.pending) continue;
                body.writeByte(item.active ? 0 : 1);
                body.writeShort(item.key.length);
                body.writeBytes(item.key);
            }
        }
        if (withChanges == 0) return false;
        out.writeShort(withChanges);
        out.fill(body);
        return true;
    }

    /** Hands published data to the receive thread for the subscription's listeners. */
    public void publish(short subscribeId, PacketStream data) {
        client.receiver.enqueue(subscribeId, data);
    }
}
