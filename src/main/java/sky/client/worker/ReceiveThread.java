package sky.client.worker;

import java.util.ArrayDeque;
import java.util.Vector;

import base.lib.sky.protocol.stream.PacketStream;
import sky.client.SkyClient;
import sky.client.subscribe.SubscribeListener;
import sky.client.subscribe.model.Subscription;

/**
 * Delivers published data off the network thread: to the subscription's own listener, then to
 * every push listener. While paused it holds the queue; stopped ends it.
 */
public class ReceiveThread extends Thread {
    public final SkyClient client;
    public final Object lock = new Object();
    public final Object queueLock = new Object();
    public final Vector<SubscribeListener> pushListeners = new Vector<>();
    public volatile boolean paused;
    public volatile boolean stopped;
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();

    public ReceiveThread(SkyClient client) {
        super("Sky-Receive");
        this.client = client;
        setDaemon(true);
    }

    public void enqueue(short subscribeId, PacketStream data) {
        synchronized (queueLock) {
            queue.add(new Object[]{subscribeId, data});
            queueLock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            Object[] item;
            try {
                synchronized (lock) {
                    while (paused && !stopped) lock.wait();
                }
                synchronized (queueLock) {
                    while (queue.isEmpty() && !stopped) queueLock.wait();
                    item = queue.poll();
                }
            } catch (InterruptedException e) {
                return;
            }
            if (item == null) continue;
            short subscribeId = (Short) item[0];
            PacketStream data = (PacketStream) item[1];
            Subscription subscription = client.getSubscription(subscribeId);
            if (subscription != null && subscription.listener != null) {
                subscription.listener.onPublish(subscribeId, data);
            }
            for (SubscribeListener listener : pushListeners) {
                listener.onPublish(subscribeId, data);
            }
        }
    }
}
