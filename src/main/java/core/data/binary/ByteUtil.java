package core.data.binary;

/** Little-endian reads from a byte array, as the report's zip headers store their numbers. */
public class ByteUtil {
    /** The unsigned 32-bit value at offset. */
    public static long readUInt(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFFL) | (buffer[offset + 1] & 0xFFL) << 8
                | (buffer[offset + 2] & 0xFFL) << 16 | (buffer[offset + 3] & 0xFFL) << 24;
    }
}
