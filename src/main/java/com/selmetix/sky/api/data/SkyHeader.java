/*
 * Holds the six sky-header fields of a frame and moves them to and from bytes in one fixed
 * big-endian order, so serialize and unSerialize must list the fields the same way. In a frame it
 * sits right after the message header, at offset MessageHeader.SIZE. copyTo lets a replicated
 * message carry the same values.
 */
package com.selmetix.sky.api.data;

import java.nio.ByteBuffer;

/**
 * The 20-byte sky header after the message header, big-endian: int serialNum, int sourceUserId,
 * int sourceSocketHandle, short cmdVersion, short signDealType, int timeout (ms the sender waits).
 */
public class SkyHeader {
    /**
     * 4 + 4 + 4 + 2 + 2 + 4 bytes.
     */
    public static final int SIZE = 20;
    public int serialNum;
    public int sourceUserId;
    public int sourceSocketHandle;
    public short cmdVersion;
    public short signDealType;
    public int timeout;

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public int getSourceSocketHandle() {
        return sourceSocketHandle;
    }

    public void setSourceSocketHandle(int sourceSocketHandle) {
        this.sourceSocketHandle = sourceSocketHandle;
    }

    /**
     * Only the low 16 bits are kept, so 70000 is stored as 4464; setSignDealType truncates the
     * same way.
     */
    public void setCmdVersion(int cmdVersion) {
        this.cmdVersion = (short) cmdVersion;
    }

    public void setSignDealType(int signDealType) {
        this.signDealType = (short) signDealType;
    }

    /**
     * ByteBuffer writes big-endian by default; a buffer shorter than offset + SIZE makes wrap
     * throw instead of returning false.
     */
    public void serialize(byte[] buffer, int offset) {
        ByteBuffer.wrap(buffer, offset, SIZE).putInt(serialNum).putInt(sourceUserId)
                .putInt(sourceSocketHandle).putShort(cmdVersion).putShort(signDealType).putInt(timeout);
    }

    public boolean unSerialize(byte[] buffer, int offset) {
        // The fields stay untouched when fewer than SIZE bytes follow offset: a 47-byte buffer
        // read at offset 28 needs 48 bytes and gives false.
        if (buffer == null || buffer.length < offset + SIZE) return false;
        ByteBuffer b = ByteBuffer.wrap(buffer, offset, SIZE);
        serialNum = b.getInt();
        sourceUserId = b.getInt();
        sourceSocketHandle = b.getInt();
        cmdVersion = b.getShort();
        signDealType = b.getShort();
        timeout = b.getInt();
        return true;
    }

    /**
     * Copies every field, timeout included.
     */
    public void copyTo(SkyHeader other) {
        other.serialNum = serialNum;
        other.sourceUserId = sourceUserId;
        other.sourceSocketHandle = sourceSocketHandle;
        other.cmdVersion = cmdVersion;
        other.signDealType = signDealType;
        other.timeout = timeout;
    }
}
