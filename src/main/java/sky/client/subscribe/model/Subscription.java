package sky.client.subscribe.model;

import sky.client.subscribe.SubscribeGroup;
import sky.client.subscribe.SubscribeListener;

/** One subscription: its sub-protocol, its items and who receives what is published for it. */
public class Subscription {
    public final byte subProtocol;
    public final SubscribeGroup group = new SubscribeGroup();
    public SubscribeListener listener;

    public Subscription(byte subProtocol) {
        this.subProtocol = subProtocol;
    }
}
