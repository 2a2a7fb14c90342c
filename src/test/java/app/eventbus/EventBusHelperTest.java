package app.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class EventBusHelperTest {
    public static class Receiver {
        int count;

        @Subscribe
        public void onEvent(String event) {
            count++;
        }
    }

    @Test
    public void registerTwiceDeliversOnceAndStickyRemovalNeedsEqualEvent() {
        Receiver receiver = new Receiver();
        EventBusHelper.register(receiver);
        EventBusHelper.register(receiver);
        EventBus.getDefault().post("tab");
        assertEquals(1, receiver.count);
        EventBusHelper.unregister(receiver);
        EventBusHelper.unregister(receiver);
        assertFalse(EventBusHelper.isRegistered(receiver));

        EventBus.getDefault().postSticky("refresh");
        assertFalse(EventBusHelper.removeStickyEvent("other"));
        assertTrue(EventBusHelper.removeStickyEvent("refresh"));
        assertFalse(EventBusHelper.removeStickyEvent(null));
    }
}
