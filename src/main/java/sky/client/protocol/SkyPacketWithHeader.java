/*
 * Wraps a SkyMessage and builds its wire frame once. setEncryption must come before the first
 * getBytes or serialize, because getBytes only serializes while no frame is cached. serialize sets
 * the message header's lengths, algorithm code and checksum from the final body. It then writes
 * both headers and the body into one array.
 */
package sky.client.protocol;

import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.DesUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Frames a SkyMessage: 28-byte message header, 20-byte sky header, body. The body is zipped
 * (zlib) when the message asks for it, then DES-encrypted when encryption is on.
 */
public class SkyPacketWithHeader implements SkyRequest {
    public final SkyMessage message;
    public final MessageHeader msgHeader;
    public final SkyHeader skyHeader;
    public boolean encryption;
    public DesUtils desUtils;
    public byte cipherType;
    public boolean queued;
    public byte[] bytes;

    public SkyPacketWithHeader(SkyMessage message) {
        this.message = message;
        this.msgHeader = message.getMessageHeader();
        this.skyHeader = message.getSkyHeader();
    }

    @Override
    public void setEncryption(boolean encryption, DesUtils desUtils, byte cipherType) {
        this.encryption = encryption;
        this.desUtils = desUtils;
        this.cipherType = cipherType;
    }

    @Override
    public void serialize() {
        byte[] body = message.getSerializedData();
        // rawLength records the plain body size, before any zipping or encryption.
        msgHeader.rawLength = body.length;
        msgHeader.algorithmCode = 0;
        // algorithmCode 0 means a plain body and 1 a zipped one. Encryption replaces it with 0x10
        // plus the low four bits of cipherType, so cipherType 3 gives 0x13.
        if (msgHeader.compressId > 0) {
            body = zip(body);
            msgHeader.algorithmCode = 1;
        }
        // An empty body is not encrypted. If encrypt throws, the body and algorithm code from the
        // previous step stay as they were.
        if (encryption && desUtils != null && body.length > 0) {
            try {
                body = desUtils.encrypt(body);
                msgHeader.algorithmCode = (byte) (0x10 | (cipherType & 0x0F));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msgHeader.bodyLength = body.length;
        msgHeader.checksum = MessageHeader.checksumOf(body);
        // A 100-byte body gives 28 + 20 + 100 = 148, the length HeaderDecoder reads back from the
        // front of the frame.
        msgHeader.frameLength = MessageHeader.SIZE + SkyHeader.SIZE + body.length;
        byte[] out = new byte[msgHeader.frameLength];
        // The header is written only after its lengths and checksum are set, since it carries
        // them.
        msgHeader.serialize(out, 0);
        skyHeader.serialize(out, MessageHeader.SIZE);
        System.arraycopy(body, 0, out, MessageHeader.SIZE + SkyHeader.SIZE, body.length);
        bytes = out;
    }

    public static byte[] zip(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Deflates in 1 KB pieces until all input is consumed; end then frees the native zlib
        // memory.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    @Override
    public byte[] getBytes() {
        if (bytes == null) serialize();
        return bytes;
    }

    @Override
    public SkyHeader getSkyHeader() {
        return skyHeader;
    }

    @Override
    public int getAppClass() {
        return message.getAppClass();
    }

    @Override
    public int getCommand() {
        return message.getCommand();
    }

    @Override
    public void markQueued() {
        queued = true;
    }

    @Override
    public String toString() {
        return "SkyRequest{" + message.toCommandString() + "}";
    }
}
