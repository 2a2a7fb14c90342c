package com.selmetix.sky.api.data;

/**
 * Base of everything that travels in a Sky frame: the message header and the sky header.
 */
public abstract class Message {
    protected MessageHeader msgHeader = new MessageHeader();
    protected SkyHeader skyHeader = new SkyHeader();

    public MessageHeader getMessageHeader() {
        return msgHeader;
    }

    public SkyHeader getSkyHeader() {
        return skyHeader;
    }

    /** A copy carrying the same headers and body, for resending. */
    public Message replicate() {
        return null;
    }

    public void copyTo(Message other) {
        msgHeader.copyTo(other.msgHeader);
        skyHeader.copyTo(other.skyHeader);
    }
}
