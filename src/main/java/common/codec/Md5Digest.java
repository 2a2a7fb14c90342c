/*
 * Encodes a string as UTF-8 and returns its raw MD5 digest bytes.
 */
package common.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of UTF-8 text.
 */
public class Md5Digest {

    public byte[] getDigest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JCA algorithm, so a missing one becomes an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
