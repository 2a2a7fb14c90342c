package app.core.sky.io.packet;

import com.selmetix.sky.api.data.PacketStreamException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import base.lib.sky.protocol.stream.PacketStream;

/**
 * The packet stream SkyFund reads report replies with: PacketStream's reads plus the 4-byte counts
 * that prefix byte lists and tables, byte arrays, fixed-width (zero padded) texts, and the unread
 * rest as an InputStream.
 */
public class PacketReader extends PacketStream {
    private static final Charset GBK = Charset.forName("GBK");

    /** The unread bytes, read through this reader. */
    public final InputStream stream = getInputStream();

    public PacketReader() {
        super();
    }

    public PacketReader(byte[] buffer, int offset, int length, boolean writing) {
        super(buffer, offset, length, writing);
    }

    /** The count (int) before a byte list or a table's items. */
    public int readVarInt() throws IOException, PacketStreamException {
        return readInt();
    }

    public long readInt64() throws IOException, PacketStreamException {
        return readLong();
    }

    /** An int length, then that many bytes. */
    public byte[] readByteArray() throws IOException, PacketStreamException {
        return readBytes(readInt());
    }

    /** length bytes of GBK text. */
    public String readRawString(int length) throws IOException, PacketStreamException {
        return new String(readBytes(length), GBK);
    }

    /** A field of length bytes holding GBK text up to its first zero byte. */
    public String readFixedString(int length) throws IOException, PacketStreamException {
        byte[] bytes = readBytes(length);
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, GBK);
    }
}
