/*
 * Encrypts a string block by block with RijndaelBlockCipher at a caller-chosen block size Nb and
 * returns the ciphertext as Base64, and decrypt reverses both steps. Input that fills whole blocks
 * gets an extra padding block. A shorter last block is zero-filled with its pad count in the final
 * byte when Nb is 16 or 24, and is otherwise split into a 16-byte block plus a 24-byte block that
 * carries the plaintext length. decrypt needs the same key and Nb, because it chooses how to undo
 * the tail from the ciphertext length modulo Nb.
 */
package app.security.crypto;

import h.m.s.util.CommonUtil2;
import com.selmetix.log.log1.LogHelper;

import java.security.InvalidKeyException;

public class Rijndael {

    // Big-endian int read; the second byte is not masked
    public static final int bytesToInt(byte[] bArr, int i) {
        // Reads four bytes from offset i, most significant first, so bytes 0,0,1,4 give 260.
        return ((bArr[i + 2] & 255) << 8) |
                (bArr[i + 1] << 16) |
                ((bArr[i + 0] & 255) << 24) |
                ((bArr[i + 3] & 255) << 0);
    }

    /*
     * encrypt(byte[] key, String source)
     *
     *    encrypt 'source' string using 'key' and return ciphertext
     */
    public static String encrypt(byte[] key, String source, int Nb)
            throws InvalidKeyException {

        // Uses the platform default charset, which matches the new String calls in decrypt.
        byte[] bArr = source.getBytes();

        Object kx = RijndaelBlockCipher.makeKey(key, Nb);
        int end = bArr.length;
        int remainder = end % Nb;
        int outLength;
        // Aligned input gets one extra block; otherwise the partial block becomes Nb bytes, or 40
        // (16 + 24) when Nb is neither 16 nor 24. For example, 20 bytes at Nb 16 give 32, and 40
        // bytes at Nb 32 give 72.
        if (remainder == 0) {
            outLength = bArr.length + Nb;
        } else {
            outLength = end - remainder + (Nb != 16 && Nb != 24 ? 16 + 24 : Nb);
        }
        byte[] tail = new byte[outLength];
        int position = 0;
        while (position < end) {
            int Nb2 = end - position;
            if (Nb2 >= Nb) {
                byte[] block = RijndaelBlockCipher.blockEncrypt(bArr, position, kx, Nb);
                System.arraycopy(block, 0, tail, position, Nb);
                if (Nb2 == Nb) {
                    // block-aligned input gets a whole padding block whose last byte is the block size
                    position += Nb;
                    Object keyEx = RijndaelBlockCipher.makeKey(key, Nb);
                    byte[] bArrPadding = new byte[Nb];
                    bArrPadding[Nb - 1] = (byte) Nb;
                    System.arraycopy(RijndaelBlockCipher.blockEncrypt(bArrPadding, 0, keyEx, Nb), 0, tail, position, Nb);
                }
            } else {
                if (Nb != 16 && Nb != 24) {
                    Object keyEx2 = RijndaelBlockCipher.makeKey(key, 16);
                    byte[] bArr2 = new byte[24];
                    // With Nb 32 the remainder is under 32, so at most 15 bytes spill into the
                    // 24-byte block, clear of the length stored at bytes 16-19.
                    if (Nb2 > 16) {
                        byte[] block2 = RijndaelBlockCipher.blockEncrypt(bArr, position, keyEx2, 16);
                        int Nb3 = Nb2 - 16;
                        System.arraycopy(block2, 0, tail, position, 16);
                        System.arraycopy(bArr, position + 16, bArr2, 0, Nb3);
                    } else {
                        // A remainder of 16 bytes or fewer is zero-padded into one 16-byte block,
                        // which leaves the 24-byte block holding only the length.
                        byte[] bArr3 = new byte[16];
                        System.arraycopy(bArr, position, bArr3, 0, Nb2);
                        System.arraycopy(RijndaelBlockCipher.blockEncrypt(bArr3, 0, keyEx2, 16), 0, tail, position, 16);
                    }
                    Object keyEx3 = RijndaelBlockCipher.makeKey(key, 24);
                    // the total plaintext length goes into bytes 16-19 (big-endian) of the trailing 24-byte block
                    bArr2[16] = (byte) (end >>> 24);
                    bArr2[17] = (byte) (end >>> 16);
                    bArr2[18] = (byte) (end >>> 8);
                    bArr2[19] = (byte) end;
                    System.arraycopy(RijndaelBlockCipher.blockEncrypt(bArr2, 0, keyEx3, 24), 0, tail, position + 16, 24);
                } else {
                    Object keyEx4 = RijndaelBlockCipher.makeKey(key, Nb);
                    byte[] bArr4 = new byte[Nb];
                    System.arraycopy(bArr, position, bArr4, 0, Nb2);
                    // Zeros lie between the data and the pad count in the last byte; 5 bytes at Nb
                    // 16 leave eleven pad bytes, the last of which holds 11.
                    bArr4[Nb - 1] = (byte) (Nb - Nb2);
                    System.arraycopy(RijndaelBlockCipher.blockEncrypt(bArr4, 0, keyEx4, Nb), 0, tail, position, Nb);
                }
            }
            // After a padding block, position has already moved once, so this step ends the loop;
            // 32 bytes at Nb 16 exit with position 48.
            position += Nb;
        }
        Object[] bArr5 = new Object[1];
        String upperCase = "";
        for (int i3 = 0; i3 < tail.length; i3++) {
            String hexString = Integer.toHexString(tail[i3] & 255);
            if (hexString.length() == 1) {
                upperCase = upperCase + "0" + hexString;
            } else {
                upperCase = upperCase + hexString;
            }
        }
        // Logs the ciphertext as lowercase two-digit hex before the Base64 step.
        bArr5[0] = upperCase.toUpperCase().toLowerCase();
        LogHelper.d("Rijndael", bArr5);

        StringBuffer stringBuffer = new StringBuffer();
        // Each group of up to three bytes becomes a 24-bit value, with missing bytes counted as
        // zero, and is split into four 6-bit indexes into A-Z, a-z, 0-9, + and /.
        for (int i5 = 0; i5 < tail.length; i5 += 3) {
            // Counts the bytes after the first in this group, so 0 means one byte and 1 means two.
            int length = tail.length - i5 - 1;
            int last = length >= 2 ? 2 : length;
            int i6 = 0;
            for (int i7 = 0; i7 <= last; i7++) {
                int i8 = tail[i5 + i7];
                if (i8 < 0) {
                    i8 += 256;
                }
                i6 += i8 << ((2 - i7) * 8);
            }
            char[] cArr = new char[4];
            for (int i9 = 0; i9 < 4; i9++) {
                int i10 = (i6 >>> ((3 - i9) * 6)) & 63;
                cArr[i9] = 63;
                if (i10 >= 0 && i10 <= 25) {
                    cArr[i9] = (char) (i10 + 65);
                } else if (i10 >= 26 && i10 <= 51) {
                    cArr[i9] = (char) ((i10 - 26) + 97);
                } else if (i10 >= 52 && i10 <= 61) {
                    cArr[i9] = (char) ((i10 - 52) + 48);
                } else if (i10 == 62) {
                    cArr[i9] = '+';
                } else if (i10 == 63) {
                    cArr[i9] = '/';
                }
            }
            // One trailing byte gives two '=' and two bytes give one, so a 40-byte ciphertext ends
            // in "==".
            if (length < 1) {
                cArr[2] = '=';
            }
            if (length < 2) {
                cArr[3] = '=';
            }
            stringBuffer.append(cArr);
        }
        return stringBuffer.toString();

    }

    public static String decrypt(byte[] key, String encryptedText, int Nb)
            throws InvalidKeyException {

        int length = encryptedText.length() - 1;
        int padding = 0;
        while (encryptedText.charAt(length) == '=') {
            padding++;
            length--;
        }
        // The decoded length drops one byte per trailing '=', so 56 characters ending in "==" give
        // 42 - 2 = 40 bytes.
        int length2 = (((encryptedText.length() * 6) / 8) - padding) ;
        byte[] bArr = new byte[length2];
        int bytePosition = 0;


        for (int i4 = 0; i4 < encryptedText.length(); i4 += 4) {
            int base64Value = (CommonUtil2.base64Value(encryptedText.charAt(i4)) << 18) +
                    (CommonUtil2.base64Value(encryptedText.charAt(i4 + 1)) << 12) +
                    (CommonUtil2.base64Value(encryptedText.charAt(i4 + 2)) << 6) +
                    CommonUtil2.base64Value(encryptedText.charAt(i4 + 3));
            for (int i5 = 0; i5 < 3; i5++) {
                // Stops at length2, so the last group yields only as many bytes as it encodes.
                if (bytePosition + i5 >= length2) {
                    break;
                }
                bArr[bytePosition + i5] = (byte) ((base64Value >> ((2 - i5) * 8)) & 255);
            }
            bytePosition += 3;
        }
        // Zero means encrypt wrote only whole blocks; any other remainder points to a tail layout.
        int length3 = length2 % Nb;
        byte[] bArr3 = null;
        int i = 0;
        Object keyEx = RijndaelBlockCipher.makeKey(key, Nb);
        if (length3 == 0) {
            bArr3 = new byte[length2];
            while (i < length2) {
                System.arraycopy(RijndaelBlockCipher.blockDecrypt(bArr, i, keyEx, Nb), 0, bArr3, i, Nb);
                i += Nb;
            }
        } else if (Nb != 16 && Nb != 24) {
            Object keyEx2 = RijndaelBlockCipher.makeKey(key, 24);
            int length4 = length2 - 24;
            byte[] lastBlock = RijndaelBlockCipher.blockDecrypt(bArr, length4, keyEx2, 24);
            // Offset 16 of the last 24 bytes holds the plaintext length. At Nb 32, a 40-byte
            // plaintext gives 72 bytes, with length4 48 and length5 32, so only 8 bytes of the
            // 16-byte block are copied.
            int bytesToInt = bytesToInt(lastBlock, 16);
            bArr3 = new byte[bytesToInt];
            // A plaintext that reaches past the 16-byte block, such as 60 bytes, takes its last 12
            // bytes from the 24-byte block.
            if (bytesToInt > length4) {
                System.arraycopy(lastBlock, 0, bArr3, length4, bytesToInt - length4);
            }
            Object keyEx3 = RijndaelBlockCipher.makeKey(key, 16);
            int length5 = length4 - 16;
            byte[] previousBlock = RijndaelBlockCipher.blockDecrypt(bArr, length5, keyEx3, 16);
            if (bytesToInt > length4) {
                System.arraycopy(previousBlock, 0, bArr3, length5, 16);
            } else {
                System.arraycopy(previousBlock, 0, bArr3, length5, bytesToInt - length5);
            }
        } else {
            Object keyEx4 = RijndaelBlockCipher.makeKey(key, Nb + 8);
            int i32 = length2 - Nb;
            int i33 = i32 - 8;
            byte[] extendedBlock = RijndaelBlockCipher.blockDecrypt(bArr, i33, keyEx4, Nb + 8);
            int bytesToInt2 = bytesToInt(extendedBlock, Nb);
            bArr3 = new byte[bytesToInt2];
            System.arraycopy(extendedBlock, 0, bArr3, i33, bytesToInt2 % Nb);
        }
        // Decrypts the whole blocks before the tail. After the first branch i already equals
        // length2, so nothing runs here; at Nb 32 the bound length2 - 40 equals length5.
        while (i < length2 - Nb - 8) {
            System.arraycopy(RijndaelBlockCipher.blockDecrypt(bArr, i, keyEx, Nb), 0, bArr3, i, Nb);
            i += Nb;
        }
        int i34 = 0;
        // Padding is stripped only when every byte between the data and the last byte is zero. For
        // example, 16 bytes ending in 11 with zeros at 5-14 keep bytes 0-4; otherwise the whole
        // array is returned.
        byte b = bArr3[bArr3.length - 1];
        int i35 = (bArr3.length - b) - 1;
        int i36 = bArr3.length - 2;
        while (true) {
            int i2 = bArr3.length - b;
            if (i36 >= i2) {
                if (bArr3[i36] != 0) {
                    break;
                }
                i36--;
            } else {
                i34 = 1;
                break;
            }
        }
        if (i34 != 0) {
            byte[] bArr4 = new byte[i35 + 1];
            System.arraycopy(bArr3, 0, bArr4, 0, i35 + 1);
            return new String(bArr4);
        }
        return new String(bArr3);

    }

}
