package core.data.binary;

/**
 * The 10-byte header of a report reply: version (2 bytes), type, compressed, valid, hasError,
 * then the length of the (zipped) body.
 */
public class CommandHeader {
    public short version;
    public byte type;
    public boolean compressed;
    public boolean valid;
    public boolean hasError;
    public int length;
}
