package sky.client.subscribe;

import java.util.Vector;

/** The items of one subscription. */
public class SubscribeGroup {
    public final Vector<SubscribeItem> items = new Vector<>();
}
