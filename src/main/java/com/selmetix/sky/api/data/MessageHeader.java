package com.selmetix.sky.api.data;

import java.nio.ByteBuffer;

/**
 * The 28-byte message header that opens every Sky frame, big-endian, in this order:
 * int frameLength (whole frame, headers included), int command ((appClass << 20) | commandId),
 * int bodyLength (as sent), int rawLength (body before zip and DES), byte algorithmCode (0 plain,
 * high nibble set = DES body), byte compressId (> 0 = zip body), short version, int reserved,
 * int checksum (sum of the body bytes). The codec keeps this layout here and nowhere else.
 */
public class MessageHeader {
    public static final int SIZE = 28;
    public int frameLength;
    public int command;
    public int bodyLength;
    public int rawLength;
    public byte algorithmCode;
    public byte compressId;
    public short version = 1;
    public int reserved;
    public int checksum;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public byte getAlgorithmCode() {
        return algorithmCode;
    }

    public byte getCompressId() {
        return compressId;
    }

    public void serialize(byte[] buffer, int offset) {
        ByteBuffer b = ByteBuffer.wrap(buffer, offset, SIZE);
        b.putInt(frameLength).putInt(command).putInt(bodyLength).putInt(rawLength)
                .put(algorithmCode).put(compressId).putShort(version).putInt(reserved).putInt(checksum);
    }

    public boolean unSerialize(byte[] buffer, int offset) {
        if (buffer == null || buffer.length < offset + SIZE) return false;
        ByteBuffer b = ByteBuffer.wrap(buffer, offset, SIZE);
        frameLength = b.getInt();
        command = b.getInt();
        bodyLength = b.getInt();
        rawLength = b.getInt();
        algorithmCode = b.get();
        compressId = b.get();
        version = b.getShort();
        reserved = b.getInt();
        checksum = b.getInt();
        return true;
    }

    public void copyTo(MessageHeader other) {
        other.frameLength = frameLength;
        other.command = command;
        other.bodyLength = bodyLength;
        other.rawLength = rawLength;
        other.algorithmCode = algorithmCode;
        other.compressId = compressId;
        other.version = version;
        other.reserved = reserved;
        other.checksum = checksum;
    }

    /** Sum of the bytes, as the checksum field carries it. */
    public static int checksumOf(byte[] body) {
        int sum = 0;
        for (byte x : body) sum += x & 0xFF;
        return sum;
    }
}
