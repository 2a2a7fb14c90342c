package com.selmetix.sky.api.protocol.response;

import base.lib.sky.protocol.stream.PacketStream;

/**
 * Reply to the algorithm negotiation: byte encode (the cipher type for the algorithm code), u16
 * key count, then each key as u16 length + bytes. The DES key is getKey(encode >> 1).
 */
public class AlgorithmNegoResponse {
    private byte encode;
    private byte[][] keys = new byte[0][];

    public boolean unSerialize(byte[] data, int length) {
        try {
            PacketStream stream = new PacketStream(data, 0, length, true);
            encode = stream.readByte();
            int count = stream.readUnsignedShort();
            byte[][] read = new byte[count][];
            for (int i = 0; i < count; i++) read[i] = stream.readBytes(stream.readUnsignedShort());
            keys = read;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public byte getEncode() {
        return encode;
    }

    public byte[] getKey(int index) {
        return keys[index];
    }
}
