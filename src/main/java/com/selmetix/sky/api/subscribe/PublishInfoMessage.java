/*
 * Splits a pushed body into its subscribe id and the bytes that follow it.
 */
package com.selmetix.sky.api.subscribe;

import base.lib.sky.protocol.stream.PacketStream;

/** Pushed publish 10/18: short subscribeId, then the published data, handed on as a stream. */
public class PublishInfoMessage {
    /**
     * Stays -1 until a body is parsed.
     */
    private short subscribeId = -1;
    private PacketStream publishInfoStream;

    public boolean unSerialize(byte[] data, int length) {
        try {
            PacketStream stream = new PacketStream(data, 0, length, true);
            subscribeId = stream.readShort();
            // The second stream starts past the 2-byte id and covers the rest of the same array: a
            // 10-byte body gives bytes 2 to 9.
            publishInfoStream = new PacketStream(data, 2, length - 2, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public short getSubscribeId() {
        return subscribeId;
    }

    public PacketStream getPublishInfoStream() {
        return publishInfoStream;
    }
}
