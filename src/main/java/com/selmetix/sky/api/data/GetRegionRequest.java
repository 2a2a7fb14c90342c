/*
 * Builds a request that asks for a region by user ID. The body is just the 4-byte user ID, and
 * doMakeRequest stamps a command code with the app class in the high bits and the command ID in
 * the low bits.
 */
package com.selmetix.sky.api.data;

import base.lib.sky.protocol.stream.PacketStream;

import java.io.IOException;

public class GetRegionRequest extends SkyMessage {

    private static final int APPCLASS = 1005;
    private static final int COMMANDID = 625;//command-id
    private int userID;//user id

    public GetRegionRequest(int userID) {
        this.userID = userID;
    }

    /**
     * The copy carries the same user ID plus whatever SkyMessage.copyTo transfers.
     */
    public Message replicate() {
        GetRegionRequest snd = new GetRegionRequest(userID);
        super.copyTo(snd);
        return snd;
    }

    private int getBodySizeInner() {
        return 4;
    }

    private boolean serializeBodyInner(byte[] bodyBytes, int outset, int size) {
        PacketStream stream = new PacketStream(bodyBytes, outset, size, true);
        try {
            stream.writeInt(userID);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            stream.close();
        }
        return true;
    }

    @Override
    public byte[] getBodyBytes() {
        byte[] bodyBytesInner = new byte[getBodySizeInner()];
        // The boolean result of the write is not checked, so a failed write still returns a 4-byte
        // array, left as zeros.
        this.serializeBodyInner(bodyBytesInner, 0, getBodySizeInner());
        return bodyBytesInner;
    }

    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        // (1005 << 20) + 625 = 1,053,818,880 + 625 = 1,053,819,505, which still fits in an int.
        setCommand((APPCLASS << 20) + COMMANDID);
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
    }
}
