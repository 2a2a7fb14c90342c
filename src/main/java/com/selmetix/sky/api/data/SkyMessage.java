package com.selmetix.sky.api.data;

import app.sky2.ValueHolder;
import sky.client.protocol.SkyResponse;

/**
 * One Sky message, a request to send or a reply received. A request subclass sets its command in
 * doMakeRequest and gives its body through getBodyBytes (or serializeBody/getBodySize). A received
 * message wraps the SkyResponse it came in: its headers and its decoded body.
 */
public class SkyMessage extends Message {
    public byte[] bodyBytes;
    public ValueHolder skylog;
    public long timeout;
    /** > 0 asks the encoder to zip the body. */
    public byte compressId;
    private SkyResponse response;

    public void setResponse(SkyResponse response) {
        this.response = response;
        this.msgHeader = response.getMessageHeader();
        this.skyHeader = response.getSkyHeader();
    }

    /** Prepares the headers before sending; subclasses set their command after calling it. */
    public void doMakeRequest() {
        msgHeader.compressId = compressId;
    }

    public void setCommand(int command) {
        msgHeader.setCommand(command);
    }

    public int getCommand() {
        return msgHeader.getCommand();
    }

    /** The high 12 bits of the command. */
    public int getAppClass() {
        return msgHeader.getCommand() >>> 20;
    }

    public SkyHeader getHeader() {
        return skyHeader;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
        skyHeader.timeout = (int) timeout;
    }

    public byte[] getBodyBytes() {
        if (response != null) return response.getBodyBytes();
        return bodyBytes != null ? bodyBytes : new byte[0];
    }

    public int getBodySize() {
        return getBodyBytes().length;
    }

    /** Writes the body into outBuffer; false when it does not fit. */
    public boolean serializeBody(byte[] outBuffer, int outOffset, int outLength) {
        byte[] body = getBodyBytes();
        if (body.length > outLength) return false;
        System.arraycopy(body, 0, outBuffer, outOffset, body.length);
        return true;
    }

    /** The body as the reply parsers read it. */
    public byte[] getSerializedData() {
        if (response != null) return response.getBodyBytes();
        byte[] out = new byte[getBodySize()];
        serializeBody(out, 0, out.length);
        return out;
    }

    /** Parses a received body of length bytes; subclasses read their fields in unSerializeBody. */
    public boolean unSerialize(byte[] data, int length) {
        return unSerializeBody(data, 0, length);
    }

    /** Keeps the body bytes as this message's body; a reply class reads its fields instead. */
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        bodyBytes = new byte[length];
        System.arraycopy(data, offset, bodyBytes, 0, length);
        return true;
    }

    public int getLength() {
        return response != null ? response.getBodyBytes().length : getBodySize();
    }

    @Override
    public Message replicate() {
        SkyMessage copy = new SkyMessage();
        copyTo(copy);
        copy.bodyBytes = bodyBytes;
        copy.skylog = skylog;
        return copy;
    }

    public String toCommandString() {
        int command = getCommand();
        return "serialNum=" + skyHeader.serialNum + ",appclass=" + getAppClass() + ",commandid="
                + (command & 0xFFFFF) + ",all=" + command
                + (skylog != null && skylog.value != null ? ",log=" + skylog.value : "");
    }
}
