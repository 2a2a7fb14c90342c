package sky.client.subscribe;

/**
 * One subscribed key. count is how many users want it; pending marks a change (subscribe when
 * not active, unsubscribe when active) that the server has not confirmed yet.
 */
public class SubscribeItem {
    public final byte[] key;
    public int count;
    public boolean active;
    public boolean pending;

    public SubscribeItem(byte[] key) {
        this.key = key;
    }
}
