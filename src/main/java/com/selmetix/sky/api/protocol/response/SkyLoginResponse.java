/*
 * Parses the three ints of the session-login reply in order.
 */
package com.selmetix.sky.api.protocol.response;

import base.lib.sky.protocol.stream.PacketStream;

/** Reply to session login 10/1: int retCode (0 = ok), int userId, int socketHandle. */
public class SkyLoginResponse {
    /**
     * Stays -1 until parsed, so a reply that was never read does not look like success.
     */
    public int retCode = -1;
    public int userId;
    public int socketHandle;

    public boolean unSerialize(byte[] data, int length) {
        try {
            PacketStream stream = new PacketStream(data, 0, length, true);
            retCode = stream.readInt();
            userId = stream.readInt();
            socketHandle = stream.readInt();
            return true;
        } catch (Exception e) {
            // A read that fails part way returns false but keeps the fields already read, so
            // retCode may be set while userId and socketHandle are not.
            return false;
        }
    }

    public int getRetCode() {
        return retCode;
    }

    public int getUserId() {
        return userId;
    }

    public int getSocketHandle() {
        return socketHandle;
    }
}
