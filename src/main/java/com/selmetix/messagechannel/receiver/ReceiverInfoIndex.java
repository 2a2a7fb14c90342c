/*
 * Maps a receiver class to its ReceiverInfo, the class's receiver description.
 */
package com.selmetix.messagechannel.receiver;

public interface ReceiverInfoIndex {

    ReceiverInfo getSubscriberInfo(Class<?> subscriberClass);

}
