package core.data.binary;

/** Numbers from the raw little-endian bytes of a report column. */
public class NumberPadUtil {
    public static short toShort(byte[] b) {
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    public static int toInt(byte[] b) {
        return (int) ByteUtil.readUInt(b, 0);
    }

    public static double toDouble(byte[] b) {
        long bits = ByteUtil.readUInt(b, 0) | ByteUtil.readUInt(b, 4) << 32;
        return Double.longBitsToDouble(bits);
    }
}
