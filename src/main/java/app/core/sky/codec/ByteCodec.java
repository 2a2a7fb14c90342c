package app.core.sky.codec;

import java.nio.charset.Charset;

/** Text of the cloud/EDB byte fields, which are GBK like the report tables' strings. */
public final class ByteCodec {
    private static final Charset GBK = Charset.forName("GBK");

    private ByteCodec() {
    }

    /** The bytes from offset on as GBK text; "" for none. */
    public static String decode(byte[] bytes, int offset) {
        if (bytes == null || offset >= bytes.length) {
            return "";
        }
        return new String(bytes, offset, bytes.length - offset, GBK);
    }
}
