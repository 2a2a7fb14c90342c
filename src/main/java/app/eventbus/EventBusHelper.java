package app.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus's default bus, used so that registering twice or unregistering a stranger is harmless.
 */
public class EventBusHelper {
   /**
    * True when subscriber is registered on the default bus.
    */
   public static boolean isRegistered(Object subscriber) {
      return EventBus.getDefault().isRegistered(subscriber);
   }

   /**
    * Does nothing when subscriber is already registered. A class whose hierarchy has no
    * {@code @Subscribe} method throws EventBusException.
    */
   public static void register(Object subscriber) {
      if (!isRegistered(subscriber)) {
         EventBus.getDefault().register(subscriber);
      }
   }

   /**
    * Removes the stored event for this class only when it equals the given one. Returns false for
    * null or for a different stored event.
    */
   public static boolean removeStickyEvent(Object event) {
      if (event != null) {
         return EventBus.getDefault().removeStickyEvent(event);
      } else {
         return false;
      }
   }

   /**
    * Removes every subscription of the subscriber; does nothing for one never registered.
    */
   public static void unregister(Object subscriber) {
      if (isRegistered(subscriber)) {
         EventBus.getDefault().unregister(subscriber);
      }
   }
}
