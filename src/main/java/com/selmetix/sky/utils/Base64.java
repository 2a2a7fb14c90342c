/*
 * Thin wrappers over java.util.Base64.
 */
package com.selmetix.sky.utils;

import java.nio.charset.StandardCharsets;

/** Standard Base64 over the JDK's codec. */
public final class Base64 {
    public static byte[] decode(String text) {
        // The MIME decoder skips line breaks and other characters outside the alphabet.
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }

    public static byte[] encode(byte[] data) {
        // The output has padding and no line breaks.
        return java.util.Base64.getEncoder().encode(data);
    }
}
