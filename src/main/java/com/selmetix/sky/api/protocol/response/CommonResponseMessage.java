/*
 * Reads the single return code of a reply body.
 */
package com.selmetix.sky.api.protocol.response;

import base.lib.sky.protocol.stream.PacketStream;

/** Reply body of int retCode; 0 is success. */
public class CommonResponseMessage {
    /**
     * Stays -1 until a read succeeds.
     */
    private int retCode = -1;

    public boolean unSerialize(byte[] data, int length) {
        try {
            retCode = new PacketStream(data, 0, length, true).readInt();
            return true;
        } catch (Exception e) {
            // Any exception while reading gives false and leaves retCode as it was.
            return false;
        }
    }

    public int getRetCode() {
        return retCode;
    }
}
