/*
 * Wraps a reflected receiver method with its message type, thread mode, priority and sticky flag.
 * Equality compares a signature string built lazily from the declaring class, method name and
 * message type. hashCode uses the Method's own hash.
 */
package com.selmetix.messagechannel.util;

import java.lang.reflect.Method;

public class ReceiverMethod {
    public final Method method;
    public final ThreadType threadMode;
    public final Class<?> messageType;
    public final int priority;
    public final boolean sticky;
    /** Used for efficient comparison */
    public String methodString;

    public ReceiverMethod(Method method, Class<?> messageType, ThreadType threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.messageType = messageType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Built once per instance, e.g. "a.B#onMsg(a.Msg" with no closing parenthesis. Synchronized so
     * concurrent first calls fill the field once.
     */
    private synchronized void checkMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(messageType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof ReceiverMethod) {
            checkMethodString();
            ReceiverMethod otherSubscriberMethod = (ReceiverMethod)other;
            // The other side builds its string under its own lock before the comparison, so
            // neither string is null.
            otherSubscriberMethod.checkMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Two ReceiverMethods over the same Method get equal hashes, as equal signatures require.
        return method.hashCode();
    }
}
