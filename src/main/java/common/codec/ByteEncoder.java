/*
 * Turns each byte into two lower-case hex digits, so the output is twice as long as the input.
 */
package common.codec;

/**
 * Lower-case hex text of bytes.
 */
public final class ByteEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private ByteEncoder() {
    }

    public static char[] encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that >> copies: byte -1 gives 15 and 15, so "ff", and
            // 0x3C gives "3c".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }
}
