/*
 * Base for receiver-info classes. It holds the receiver class, an optional class that describes
 * the superclass's receivers, and a flag for checking superclasses. Each call to
 * getSuperReceiverInfo makes a new instance of that class through its no-arg constructor. It
 * returns null when no class is set or creation fails. The createSubscriberMethod overloads look
 * up methods by reflection and turn them into ReceiverMethod entries. Subclasses supply
 * getReceiverMethods.
 */
package com.selmetix.messagechannel.receiver;

import com.selmetix.messagechannel.util.ReceiverMethod;
import com.selmetix.messagechannel.util.ThreadType;

import java.lang.reflect.Method;

public abstract class AbstractReceiverInfo implements ReceiverInfo {
    private final Class subscriberClass;
    private final Class<? extends ReceiverInfo> superSubscriberInfoClass;
    private final boolean shouldCheckSuperclass;

    public AbstractReceiverInfo(Class subscriberClass, Class<? extends ReceiverInfo> superSubscriberInfoClass, boolean shouldCheckSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superSubscriberInfoClass = superSubscriberInfoClass;
        this.shouldCheckSuperclass = shouldCheckSuperclass;
    }

    @Override
    public Class getReceiverClass(){
        return subscriberClass;
    }

    @Override
    public ReceiverInfo getSuperReceiverInfo() {
        if (superSubscriberInfoClass == null) {
            return null;
        }
        try {
            // No shared object is kept, so each call returns a distinct instance; the class needs
            // an accessible no-arg constructor.
            return superSubscriberInfoClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean shouldCheckSuperclass() {
        return shouldCheckSuperclass;
    }

    public ReceiverMethod createSubscriberMethod(String methodName, Class<?> messageType) {
        // Defaults are thread type POSTING, priority 0 and not sticky.
        return createSubscriberMethod(methodName, messageType, ThreadType.POSTING, 0, false);
    }

    public ReceiverMethod createSubscriberMethod(String methodName, Class<?> messageType, ThreadType threadMode) {
        return createSubscriberMethod(methodName, messageType, threadMode, 0, false);
    }

    public ReceiverMethod createSubscriberMethod(String methodName, Class<?> messageType, ThreadType threadMode,
                                                    int priority, boolean sticky) {
        try {
            // getDeclaredMethod sees only methods declared on subscriberClass itself, with exactly
            // one parameter of messageType; an inherited method or a different parameter type
            // throws, and the method returns null.
            Method method = subscriberClass.getDeclaredMethod(methodName, messageType);
            return new ReceiverMethod(method, messageType, threadMode, priority, sticky);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
