package com.selmetix.sky.utils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the little-endian ("C") numbers of a Sky data stream from a DataInputStream, which itself
 * reads big-endian: readCShortInt/readushort 2 bytes, readCInt/readCFloat 4, readCLong/readCDouble 8.
 */
public class AdvanceReader {
    public final DataInputStream inputStream;

    public AdvanceReader(DataInputStream in) {
        this.inputStream = in;
    }

    public int available() throws IOException {
        return inputStream.available();
    }

    public void close() {
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean readBoolean() throws IOException {
        return inputStream.readBoolean();
    }

    public byte readByte() throws IOException {
        return inputStream.readByte();
    }

    public byte[] readBytes(int length) throws IOException {
        byte[] bytes = new byte[length];
        inputStream.readFully(bytes);
        return bytes;
    }

    public short readCShortInt() throws IOException {
        return Short.reverseBytes(inputStream.readShort());
    }

    public int readushort() throws IOException {
        return readCShortInt() & 0xFFFF;
    }

    public int readCInt() throws IOException {
        return Integer.reverseBytes(inputStream.readInt());
    }

    public long readCLong() throws IOException {
        return Long.reverseBytes(inputStream.readLong());
    }

    public float readCFloat() throws IOException {
        return Float.intBitsToFloat(readCInt());
    }

    public double readCDouble() throws IOException {
        return Double.longBitsToDouble(readCLong());
    }
}
