/*
 * Describes one receiver class: its receiver methods, the info for its superclass, and whether
 * superclasses are checked.
 */
package com.selmetix.messagechannel.receiver;

import com.selmetix.messagechannel.util.ReceiverMethod;

public interface ReceiverInfo {

    /**
     * 当前接收者对象类
     */
    Class<?> getReceiverClass();

    ReceiverMethod[] getReceiverMethods();

    ReceiverInfo getSuperReceiverInfo();

    boolean shouldCheckSuperclass();
}
