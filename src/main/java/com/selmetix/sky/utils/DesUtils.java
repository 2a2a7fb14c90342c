/*
 * Encrypts and decrypts byte arrays under an 8-byte key, using a javax.crypto Cipher for the body
 * and a Des object for the last block, and offers static hex conversion helpers. The constructor
 * and setKey build the Key, and getDesHolder lazily gives each thread its own DesHolder,
 * rebuilding it after the key changes. encrypt pads to a multiple of 8 and overwrites the last
 * cipher block with the Des result for the plain tail. decrypt mirrors that: it swaps a fixed
 * block into the last 8 bytes before the cipher, then writes the Des result for the saved tail
 * over them. release drops the calling thread's holder.
 */
package com.selmetix.sky.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

    private static final String strDefaultKey = "changeme";
    private final byte[] paddingBytes = new byte[]{(byte) 0xDB, (byte) 0xF1, (byte) 0x4C, (byte) 0xBD, (byte) 0x29, (byte) 0xA3, (byte) 0x0F, (byte) 0x0C};
    private final String cipherMode = new String(Base64.decode("REVTL0VDQi9Ob1BhZGRpbmc="), StandardCharsets.UTF_8);
    /**
     * Cipher instances are not thread-safe, so each thread keeps its own holder instead of sharing
     * one.
     */
    private final ThreadLocal<DesHolder> desHolderThreadLocal = new ThreadLocal<>();
    /**
     * Volatile so that a thread calling getDesHolder sees a Key replaced by setKey on another
     * thread.
     */
    private volatile Key key;
    private byte[] keyArgs;

    /**
     * key is always null on a new instance, so getKey runs on every construction; the raw bytes
     * are also kept for the Des object.
     */
    public DesUtils(byte[] ker) {
        if (key == null) {
            key = getKey(ker);
        }
        this.keyArgs = ker;
    }



    public static String byteArr2HexStr(byte[] arrB) {
        int iLen = arrB.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuilder sb = new StringBuilder(iLen * 2);

        // Adding 256 maps a negative byte to 0..255, so -1 becomes 255 and prints "ff"; values
        // under 16 get a leading zero, giving two lowercase digits per byte.
        for (byte value : arrB) {
            int intTmp = value;
            while (intTmp < 0) {// 把负数转换为正数
                intTmp = intTmp + 256;
            }

            if (intTmp < 16) {
                sb.append("0");
            }

            sb.append(Integer.toString(intTmp, 16));
        }

        return sb.toString();
    }


    /**
     * 字节数组转换为十六进制字符串
     *
     * @param src 字节数组
     * @return 十六进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        int i;
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            i = aSrc & 0xFF;
            String hv = Integer.toHexString(i);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();

    }

    private static byte charToByte(char c) {
        // Looks the character up in the uppercase digit table, so lowercase or non-hex characters
        // give -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * The holder is rebuilt when its Key is not the same object as the current key; setKey always
     * creates a new Key, so every thread rebuilds once on its next call.
     */
    private DesHolder getDesHolder() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        DesHolder des;
        Key currentKey = key;
        des = desHolderThreadLocal.get();
        if (des == null || des.key != currentKey) {
            des = new DesHolder(keyArgs, cipherMode, currentKey);
            desHolderThreadLocal.set(des);
        }
        return des;
    }

    private Key getKey(byte[] arrBTmp) {
        byte[] arrB = new byte[8]; // 创建一个空的8位字节数组（默认值为0）

        // Copies at most 8 bytes: a 5-byte input leaves the last 3 key bytes zero, and bytes past
        // the eighth are ignored.
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) { // 将原始字节数组转换为8位
            arrB[i] = arrBTmp[i];
        }

        return new SecretKeySpec(arrB, "DES"); // 生成密钥
    }

    public static byte[] hexStr2ByteArr(String strIn) {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;

        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];

        // Input of odd length makes the last two-character slice run past the end, which throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) NumberUtils.valueOfInteger(strTmp, 16);
        }

        return arrOut;
    }

    /**
     * 将指定字符串src，以每两个字符分割转换为16进制形式
     * 如："2B44EFD9" --> byte[]{0x2B, 0x44, 0xEF, 0xD9}
     * @param src
     *            String
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String src) {
        int i;
        if (src == null || "".equals(src)) {
            return null;
        }
        // Upper-casing first lets charToByte find lowercase digits; length rounds down, so "2b4"
        // yields only {0x2B}.
        src = src.toUpperCase();
        int length = src.length() / 2;
        char[] hexChars = src.toCharArray();
        byte[] d = new byte[length];
        for (i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * data must hold at least 8 bytes; the clone keeps the caller's array unchanged while its last
     * block is replaced with paddingBytes.
     */
    public byte[] decrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] endBuffer = new byte[8];
        System.arraycopy(data, data.length - 8, endBuffer, 0, 8);
        data = data.clone();
        System.arraycopy(paddingBytes, 0, data, data.length - 8, 8);
        byte[] resultBuffer = getDesHolder().decryptCipher.doFinal(data);

        // The original last 8 bytes go through the Des object with flag 0, and the result
        // overwrites the tail of the cipher output.
        endBuffer = getDesHolder().des.DesEncrypt(endBuffer, 0);

        byte[] retBuffer= new byte[resultBuffer.length];
        System.arraycopy(resultBuffer, 0, retBuffer, 0, resultBuffer.length);
        System.arraycopy(endBuffer, 0, retBuffer, resultBuffer.length - 8, endBuffer.length);
        return retBuffer;
    }

    public byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // At least one byte is always added: 10 bytes get 6 (the first set to 6, the rest 0) for
        // 16 in total, and 16 bytes get a full extra block of 8 for 24.
        int suppleCount = 8 - data.length % 8;
        byte[] origData = new byte[data.length + suppleCount];
        System.arraycopy(data, 0, origData, 0, data.length);
        for (int i = data.length; i < origData.length; i++) {
            if (i == data.length) {
                origData[i] = (byte) suppleCount;
            } else {
                origData[i] = 0x00;
            }
        }

        byte[] resultBuffer = getDesHolder().encryptCipher.doFinal(origData);

        // For 10 bytes endCount is 2, so the last 2 plain bytes go to the Des object; for 16 bytes
        // it becomes 8; for empty input it stays 0 and no tail is processed.
        int endCount = 8 - suppleCount;
        if (endCount == 0 && data.length > 0) {
            endCount = 8;
        }

        if (endCount > 0) {
            byte[] endBuffer = new byte[endCount];
            System.arraycopy(data, data.length - endCount, endBuffer, 0, endCount);
            endBuffer = getDesHolder().des.DesEncrypt(endBuffer, 1);

            // Only the last 8 bytes of the Des result replace the last 8 bytes of the cipher
            // output.
            System.arraycopy(endBuffer, endBuffer.length - 8, resultBuffer, resultBuffer.length - 8, 8);//取尾块8字节
        }

        return resultBuffer;
    }

    /**
     * Only clears the calling thread's holder; other threads keep theirs until they call this.
     */
    public void release() {
        desHolderThreadLocal.remove();
    }

    /**
     * A new Key object is created even for identical bytes, which invalidates every thread's
     * cached holder.
     */
    public void setKey(byte[] arrBTmp) {
        keyArgs = arrBTmp;
        key = getKey(arrBTmp);
    }



    static public class DesHolder {
        public Cipher decryptCipher;
        public Cipher encryptCipher;
        public Des des;
        /**
         * Kept only for the identity check in getDesHolder.
         */
        private final Key key;

        public DesHolder(byte[] keyBytesTmp, String cipherMode, final Key mKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
            key = mKey;
            des = new Des(keyBytesTmp);

            encryptCipher = Cipher.getInstance(cipherMode);
            encryptCipher.init(Cipher.ENCRYPT_MODE, mKey);

            decryptCipher = Cipher.getInstance(cipherMode);
            decryptCipher.init(Cipher.DECRYPT_MODE, mKey);
        }
    }
}
