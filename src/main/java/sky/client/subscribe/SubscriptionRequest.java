package sky.client.subscribe;

import sky.client.subscribe.model.Subscription;

/** Registers a new subscription for a sub-protocol; subscriptionId is its id. */
public class SubscriptionRequest {
    public final int subscriptionId;

    public SubscriptionRequest(SubscribeManager manager, byte subProtocol) {
        synchronized (manager) {
            manager.subscriptions.add(new Subscription(subProtocol));
            subscriptionId = manager.subscriptions.size() - 1;
        }
    }
}
