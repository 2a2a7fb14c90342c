package sky.client.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Replies for synchronous requests, by serial. canSend claims a serial for a waiting caller,
 * put stores a reply and wakes it, await takes the reply or null after the timeout.
 */
public class MessageBuffer {
    private static final Object WAITING = new Object();
    private final Map<Integer, Object> slots = new HashMap<>();

    public synchronized boolean canSend(int serial) {
        if (slots.containsKey(serial)) return false;
        slots.put(serial, WAITING);
        return true;
    }

    public synchronized void release(int serial) {
        slots.remove(serial);
    }

    public synchronized void put(int serial, Object message) {
        slots.put(serial, message);
        notifyAll();
    }

    public synchronized Object await(int serial, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        Object value = slots.get(serial);
        while (value == null || value == WAITING) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) break;
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            value = slots.get(serial);
        }
        slots.remove(serial);
        return value == WAITING ? null : value;
    }
}
