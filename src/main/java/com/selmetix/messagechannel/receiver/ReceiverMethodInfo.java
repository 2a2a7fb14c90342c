/*
 * Immutable, name-based description of a receiver method: name, message type, thread type,
 * priority and sticky flag, with no reflected Method attached.
 */
package com.selmetix.messagechannel.receiver;

import com.selmetix.messagechannel.util.ThreadType;

public class ReceiverMethodInfo {
    public final String methodName;
    public final ThreadType threadType;
    public final Class<?> messageType;
    public final int priority;
    public final boolean sticky;

    public ReceiverMethodInfo(String methodName, Class<?> messageType, ThreadType threadType, int priority, boolean sticky) {
        this.methodName = methodName;
        this.threadType = threadType;
        this.messageType = messageType;
        this.priority = priority;
        this.sticky = sticky;
    }

    public ReceiverMethodInfo(String methodName, Class<?> messageType) {
        // Defaults to POSTING, priority 0 and non-sticky, the same defaults the short
        // createSubscriberMethod overloads use.
        this(methodName, messageType, ThreadType.POSTING, 0, false);
    }

    public ReceiverMethodInfo(String methodName, Class<?> messageType, ThreadType threadType) {
        // Only the thread type is given; priority stays 0 and sticky false.
        this(methodName, messageType, threadType, 0, false);
    }
}
