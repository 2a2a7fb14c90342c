package com.selmetix.sky.api.protocol.response;

import base.lib.sky.protocol.stream.PacketStream;

/**
 * Reply to the account login 1005/604: int retCode (0 = ok), str message (why it was refused),
 * str authData (the AuthData JSON, with the session id and the server nodes).
 */
public class LoginResponse {
    public int retCode = -1;
    public String message;
    public String authData;

    public boolean unSerialize(byte[] data, int length) {
        try {
            PacketStream stream = new PacketStream(data, 0, length, false);
            retCode = stream.readInt();
            message = stream.readString();
            authData = stream.readString();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
