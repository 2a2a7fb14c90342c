package core.data.binary;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The first zip local file entry of a buffer: its header size (30 bytes plus name and extra
 * field), its stored size, and its data, inflated when deflated (method 8).
 */
public class LocalFileEntry {
    public final int headerSize;
    public final int dataSize;
    private final int method;
    private final byte[] buffer;

    public LocalFileEntry(byte[] buffer) {
        if (ByteUtil.readUInt(buffer, 0) != 67324752L) throw new IllegalArgumentException("not a zip entry");
        this.buffer = buffer;
        method = (buffer[8] & 0xFF) | (buffer[9] & 0xFF) << 8;
        dataSize = (int) ByteUtil.readUInt(buffer, 18);
        int nameLength = (buffer[26] & 0xFF) | (buffer[27] & 0xFF) << 8;
        int extraLength = (buffer[28] & 0xFF) | (buffer[29] & 0xFF) << 8;
        headerSize = 30 + nameLength + extraLength;
    }

    public byte[] getData() throws DataFormatException {
        if (method != 8) {
            byte[] data = new byte[dataSize];
            System.arraycopy(buffer, headerSize, data, 0, dataSize);
            return data;
        }
        Inflater inflater = new Inflater(true);
        inflater.setInput(buffer, headerSize, dataSize);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(chunk);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(chunk, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
