package com.selmetix.messagechannel.util;

/** The thread a receiver method is called on; POSTING: the thread that posted the message. */
public enum ThreadType {
    POSTING
}
