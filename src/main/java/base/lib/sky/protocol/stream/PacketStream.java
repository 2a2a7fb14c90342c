package base.lib.sky.protocol.stream;

import com.selmetix.sky.api.data.PacketStreamException;

import net.renvatec.model.Char8Date;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte stream of a Sky message body. Written with the write* methods into a growing buffer (no-arg
 * constructor) or into a caller's fixed window (buffer, offset, length); read with the read*
 * methods from a given array. Integers are big-endian; a string is a u16 byte length followed by
 * its UTF-8 bytes. Reading past the end throws PacketStreamException.
 */
public class PacketStream {
    private byte[] data;
    private int start;
    private int limit;
    private int position;
    private final boolean fixed;
    private ByteArrayOutputStream growing;
    /** Raw byte writes into this stream. */
    public final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            put(b);
        }
    };

    public PacketStream() {
        this.growing = new ByteArrayOutputStream();
        this.fixed = false;
    }

    /** Reads from the whole array. */
    public PacketStream(byte[] data) {
        this(data, 0, data == null ? 0 : data.length, true);
    }

    /**
     * A window of length bytes of buffer from offset, for writing a body in place (writing true)
     * or reading one.
     */
    public PacketStream(byte[] buffer, int offset, int length, boolean writing) {
        this.data = buffer;
        this.start = offset;
        this.position = offset;
        this.limit = offset + length;
        this.fixed = true;
    }

    private void put(int b) throws IOException {
        if (!fixed) {
            growing.write(b);
            return;
        }
        if (position >= limit) throw new IOException("PacketStream full at " + (position - start));
        data[position++] = (byte) b;
    }

    private int take() throws PacketStreamException {
        if (data == null || position >= limit) throw new PacketStreamException(1);
        return data[position++] & 0xFF;
    }

    private void putNumber(long value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            int shift = (bytes - 1 - i) * 8;
            put((int) (value >>> shift) & 0xFF);
        }
    }

    private long takeNumber(int bytes) throws PacketStreamException {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            long b = take();
            int shift = (bytes - 1 - i) * 8;
            value |= b << shift;
        }
        return value;
    }

    public void write(int b) throws IOException {
        put(b);
    }

    public void write(byte[] bytes) throws IOException {
        writeBytes(bytes);
    }

    public void write(byte[] bytes, int offset, int length) throws IOException {
        for (int i = 0; i < length; i++) put(bytes[offset + i]);
    }

    public void writeBytes(byte[] bytes) throws IOException {
        if (bytes != null) write(bytes, 0, bytes.length);
    }

    public void writeByte(int value) throws IOException {
        put(value);
    }

    public void writeBoolean(boolean value) throws IOException {
        put(value ? 1 : 0);
    }

    public void writeShort(int value) throws IOException {
        putNumber(value, 2);
    }

    public void writeInt(int value) throws IOException {
        putNumber(value, 4);
    }

    public void writeLong(long value) throws IOException {
        putNumber(value, 8);
    }

    public void writeFloat(float value) throws IOException {
        putNumber(Float.floatToIntBits(value), 4);
    }

    public void writeDouble(double value) throws IOException {
        putNumber(Double.doubleToLongBits(value), 8);
    }

    /** u16 byte length + UTF-8; null is written as length 0. */
    public void writeString(String value) throws IOException {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    /** int byte length + UTF-8. */
    public void writeHugeString(String value) throws IOException {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        writeBytes(bytes);
    }

    /** A command string goes as a string. */
    public void writeCommondString(String value) throws IOException {
        writeString(value);
    }

    /** Exactly 8 ASCII bytes, yyyyMMdd, zero-padded. */
    public void writeChar8Date(Char8Date date) throws IOException {
        byte[] bytes = new byte[8];
        String text = date == null || date.getValue() == null ? "" : date.getValue();
        byte[] ascii = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, bytes, 0, Math.min(8, ascii.length));
        writeBytes(bytes);
    }

    /** Appends what another stream holds. */
    public void fill(PacketStream other) throws IOException {
        writeBytes(other.toByteArray());
    }

    public int read() throws IOException, PacketStreamException {
        return take();
    }

    public byte readByte() throws IOException, PacketStreamException {
        return (byte) take();
    }

    public boolean readBoolean() throws IOException, PacketStreamException {
        return take() != 0;
    }

    public short readShort() throws IOException, PacketStreamException {
        return (short) takeNumber(2);
    }

    public int readUnsignedShort() throws IOException, PacketStreamException {
        return (int) takeNumber(2);
    }

    public int readInt() throws IOException, PacketStreamException {
        return (int) takeNumber(4);
    }

    public long readLong() throws IOException, PacketStreamException {
        return takeNumber(8);
    }

    public float readFloat() throws IOException, PacketStreamException {
        return Float.intBitsToFloat((int) takeNumber(4));
    }

    public double readDouble() throws IOException, PacketStreamException {
        return Double.longBitsToDouble(takeNumber(8));
    }

    public void readFully(byte[] out) throws IOException, PacketStreamException {
        readFully(out, 0, out.length);
    }

    public void readFully(byte[] out, int offset, int length) throws IOException, PacketStreamException {
        for (int i = 0; i < length; i++) out[offset + i] = (byte) take();
    }

    public byte[] readBytes(int length) throws IOException, PacketStreamException {
        byte[] out = new byte[length];
        readFully(out);
        return out;
    }

    public String readString() throws IOException, PacketStreamException {
        int length = readUnsignedShort();
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }

    /** length bytes of UTF-8. */
    public String readString(int length) throws IOException, PacketStreamException {
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }

    /** The unread bytes as an InputStream that reads through this stream. */
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                if (PacketStream.this.available() <= 0) return -1;
                try {
                    return take() & 0xFF;
                } catch (PacketStreamException e) {
                    return -1;
                }
            }

            @Override
            public int available() {
                return PacketStream.this.available();
            }
        };
    }

    public int available() {
        return fixed ? limit - position : 0;
    }

    public void skip(int count) throws IOException, PacketStreamException {
        for (int i = 0; i < count; i++) take();
    }

    /** Bytes written so far. */
    public int size() {
        return fixed ? position - start : growing.size();
    }

    public byte[] toByteArray() {
        if (!fixed) return growing.toByteArray();
        byte[] out = new byte[position - start];
        System.arraycopy(data, start, out, 0, out.length);
        return out;
    }

    public void flush() throws IOException {
    }

    public void close() {
    }
}
