/*
 * Registers, unregisters and checks subscriber objects, and drops a stored per-class event, on the
 * shared object from c.b(), working on its fields directly. register fetches the subscriber
 * class's method list from the static cache o_2.a_4, building it on a miss, and throws
 * EventBusException when the list is empty; it then calls k for each method. unregister removes
 * the subscriber's entries from the per-class lists in a_4, then its key in b. isRegistered, a key
 * check on b, guards both, so repeated calls do nothing.
 */
package app.eventbus;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBusException;

import p.c.a.c;
import p.c.a.n_2;
import p.c.a.o_2;
import p.c.a.p_2;

public class EventBusHelper {
   public static boolean isRegistered(Object subscriber) {
      c eventBus;
      synchronized(eventBus = c.b()) {
         return eventBus.b.containsKey(subscriber);
      }
   }

   public static void register(Object subscriber) {
      if (!isRegistered(subscriber)) {
         c eventBus = c.b();
         Class subscriberClass = subscriber.getClass();
         o_2 methodFinder = eventBus.i;
         List<n_2> subscriberMethods = o_2.a_4.get(subscriberClass);
         // On a miss the class and its superclasses are scanned once; the put below caches the
         // result so later registrations of the same class reuse it.
         if (subscriberMethods == null) {
            o_2.a findState = methodFinder.c();
            findState.e = subscriberClass;
            findState.f = false;
            findState.g = null;

            // 从当前类开始逐级向父类查找订阅方法
            while(findState.e != null) {
               p.c.a.r.a info = findState.g;
               p.c.a.r.a superInfo;
               // A stored g is reused only when its c() is set and that c()'s b() is the class now
               // at findState.e; otherwise methodFinder.a scans the class.
               if (info != null && info.c() != null) {
                  superInfo = findState.g.c();
                  if (findState.e != superInfo.b()) {
                     superInfo = null;
                  }
               } else {
                  superInfo = null;
               }

               findState.g = superInfo;
               if (superInfo != null) {
                  for (n_2 subscriberMethod : superInfo.a()) {
                     if (findState.a(subscriberMethod.a, subscriberMethod.c)) {
                        findState.a.add(subscriberMethod);
                     }
                  }
               } else {
                  methodFinder.a(findState);
               }

               findState.c();
            }

            subscriberMethods = methodFinder.b(findState);
            // An empty list throws before the cache put, so the class is scanned again on the next
            // attempt.
            if (subscriberMethods.isEmpty()) {
               throw new EventBusException("Subscriber " + subscriberClass
                       + " and its super classes have no public methods with the @Subscribe annotation");
            }

            o_2.a_4.put(subscriberClass, subscriberMethods);
         }

         // Same lock as isRegistered and unregister, so these additions and an unregister's
         // removals don't interleave.
         synchronized(eventBus) {
            for (n_2 subscriberMethod : subscriberMethods) {
               eventBus.k(subscriber, subscriberMethod);
            }
         }
      }
   }

   public static boolean removeStickyEvent(Object event) {
      boolean removed = false;
      if (event != null) {
         c eventBus = c.b();
         synchronized(eventBus.c) {
            Class eventType = event.getClass();
            // Removes only when the stored value equals this event, so a different event of the
            // same class stays.
            if (event.equals(eventBus.c.get(eventType))) {
               eventBus.c.remove(eventType);
               removed = true;
            }
            return removed;
         }
      } else {
         return false;
      }
   }

   public static void unregister(Object subscriber) {
      if (isRegistered(subscriber)) {
         c eventBus = c.b();
         synchronized(eventBus) {
            List subscribedTypes = (List)eventBus.b.get(subscriber);
            if (subscribedTypes != null) {
               Iterator typeIterator = subscribedTypes.iterator();

               while(typeIterator.hasNext()) {
                  Class eventType = (Class)typeIterator.next();
                  List subscriptions = (List)eventBus.a_4.get(eventType);
                  if (subscriptions != null) {
                     int j = 0;
                     int k = subscriptions.size();

                     while(j < k) {
                        p_2 subscription = (p_2)subscriptions.get(j);
                        if (subscription.a == subscriber) {
                           subscription.c = false;
                           // After a removal j and k both drop, so the element shifted into slot j
                           // is checked next; e.g. [A, S, B] with S at 1 removes S and then checks
                           // B at 1.
                           subscriptions.remove(j);
                           --j;
                           --k;
                        }

                        ++j;
                     }
                  }
               }

               eventBus.b.remove(subscriber);
            } else {
               eventBus.p_3.log(Level.WARNING, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            }

         }
      }
   }
}
