/*
 * Response parsed from raw bytes. setBuffer stores them, and unSerialize reads a message header at
 * offset 0 and a sky header at offset 28. Everything from byte 48 on is copied as the body, which
 * may then be decrypted and unzipped. The headers are the msgHeader and skyHeader objects the
 * accessors return. createSkyMessage wraps this response in a new SkyMessage.
 */
package com.selmetix.sky.api.data;

import com.blankj.utilcode.util.ArrayUtils;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.utils.DesUtils;

import app.sky2.SkyLogCache;
import sky.client.protocol.SkyResponse;
import h.m.s.util.CommonUtil2;

public class SkyDefaultResponse extends Message implements SkyResponse {
    public byte[] buffer;
    public byte[] bodyData;

    private boolean unSerializeHeader(byte[] buffer) {
        if (buffer == null) return false;
        if (!msgHeader.unSerialize(buffer, 0))
            return false;
        if (!skyHeader.unSerialize(buffer, 28))
            return false;
        return true;
    }

    @Override
    public SkyMessage createSkyMessage() {
        SkyMessage skyMessage = new SkyMessage();
        skyMessage.setResponse(this);
        return skyMessage;
    }

    @Override
    public byte[] getBodyBytes() {
        // Before a successful unSerialize this returns an empty array, never null.
        if (bodyData != null) return bodyData;
        return new byte[0];
    }

    @Override
    public MessageHeader getMessageHeader() {
        return msgHeader;
    }

    @Override
    public SkyHeader getSkyHeader() {
        return skyHeader;
    }

    @Override
    public void setBuffer(byte[] b) {
        buffer = b;
    }

    @Override
    public boolean unSerialize(DesUtils cipher, byte testKey) {
        // setBuffer must run first; without a buffer nothing is parsed.
        if (buffer == null) return false;
        // body follows the 48-byte message and sky headers
        int length = buffer.length - 48;
        try {
            // A buffer shorter than 48 bytes makes length negative, but this return comes before
            // the length is used.
            if (buffer.length < 48) return false;
            if (!unSerializeHeader(buffer)) return false;
            bodyData = new byte[length];
            System.arraycopy(buffer, 48, bodyData, 0, length);
            // Algorithm code 0 leaves the body as is, and command 10485781 is never decrypted or
            // unzipped.
            if (msgHeader.getAlgorithmCode() != 0) {
                if (!(msgHeader.getCommand() == 10485781)) {
                    // Decrypts only when a bit in the high nibble is set and a cipher is given:
                    // code 0x10 decrypts, 0x01 does not. Decompression follows when the compress
                    // id is positive and the body is not null.
                    if ((msgHeader.getAlgorithmCode() & 0xf0) > 0 && cipher != null) {
                        bodyData = cipher.decrypt(bodyData);
                    }
                    if (bodyData != null && msgHeader.getCompressId() > 0) {
                        bodyData = CommonUtil2.unzipBytes(bodyData);
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.getInstance().writeLog("sky_iolist", "SkyClient @ unSerialize Throwable " + e.getMessage());
            SkyLogCache.INSTANCE.logBase(String.valueOf(createSkyMessage().getCommand()), "error", " unSerialize >>> " + createSkyMessage().toCommandString() + "\n " +  ArrayUtils.toString(e.getStackTrace()));
        }
        return false;
    }
}
