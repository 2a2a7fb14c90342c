package com.selmetix.sky.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single-block DES used by DesUtils for the last block of a body: the data is zero-padded to a
 * multiple of 8 and run through DES/ECB with the first 8 key bytes.
 */
public class Des {
    private final SecretKeySpec key;

    public Des(byte[] keyBytes) {
        byte[] k = new byte[8];
        System.arraycopy(keyBytes, 0, k, 0, Math.min(8, keyBytes.length));
        key = new SecretKeySpec(k, "DES");
    }

    /** mode 1 encrypts, 0 decrypts. */
    public byte[] DesEncrypt(byte[] data, int mode) {
        try {
            byte[] padded = new byte[Math.max(8, (data.length + 7) / 8 * 8)];
            System.arraycopy(data, 0, padded, 0, data.length);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(padded);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
