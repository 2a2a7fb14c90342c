package app.fund.common.unread;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unread comment count and the screens listening for it. notifyCount(n) takes n
 * comments the user has now seen off the count (never below zero).
 */
public class UnreadManager {
    public static class Holder {
        public static final UnreadManager INSTANCE = new UnreadManager();
    }

    public int count;
    public final List<UnreadCountListener> listeners = new ArrayList<>();

    public void addListener(UnreadCountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyCount(int read) {
        count = Math.max(0, count - read);
    }
}
