package com.selmetix.sky.api.protocol.response;

import base.lib.sky.protocol.stream.PacketStream;

/**
 * Reply to GetAccountDataReq: int retCode (1 = ok), then the keys and their values, each as a
 * u16 count followed by that many strings, written the way the request writes its keys.
 */
public class GetAccountDataRes {
    public int retCode = -1;
    public String[] keys = new String[0];
    public String[] values = new String[0];

    public boolean unSerialize(byte[] data, int length) {
        try {
            PacketStream stream = new PacketStream(data, 0, length, true);
            retCode = stream.readInt();
            keys = readStrings(stream);
            values = readStrings(stream);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String[] readStrings(PacketStream stream) throws Exception {
        String[] out = new String[stream.readUnsignedShort()];
        for (int i = 0; i < out.length; i++) {
            out[i] = stream.readString();
        }
        return out;
    }
}
