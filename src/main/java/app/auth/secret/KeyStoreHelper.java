/*
 * Wraps the Android keystore for symmetric keys. One shared instance, built through the nested
 * holder class, checks whether an alias exists and builds AES/CBC/PKCS7 ciphers from a stored key.
 * The keystore is loaded again before each lookup, so callers need no separate setup step. Both
 * methods catch lookup failures and report them as false or null instead of throwing, except
 * InvalidKeyException and UnrecoverableKeyException from createCipher.
 */
package app.auth.secret;

import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 *
 * 获取密钥和可解密的cipher
 *
 */
public class KeyStoreHelper {

    /**
     * Stays null if the provider cannot be obtained; containsKey checks for that, and in
     * createCipher the resulting NullPointerException is caught and turned into a null return.
     */
    public KeyStore keyStore;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private KeyStoreHelper() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null keystore, a null or empty alias, an alias that is not stored, or
     * any exception while loading or querying.
     */
    public boolean containsKey(String keyAlias) {
        if (keyStore == null || TextUtils.isEmpty(keyAlias))
            return false;

        boolean result = false;

        try {
            keyStore.load(null);
            if (keyStore.containsAlias(keyAlias)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * code selects the mode: ENCRYPT_MODE lets the provider generate the IV, DECRYPT_MODE needs
     * the iv produced by the matching encryption, and any other code returns null. A missing key
     * also yields null, while InvalidKeyException from init propagates to the caller.
     */
    public Cipher createCipher(int code, String keyAlias, byte[] iv) throws InvalidKeyException, UnrecoverableKeyException {
        try {
            keyStore.load(null);

            SecretKey secretKey = (SecretKey) keyStore.getKey(keyAlias, null);
            if (secretKey == null) {
                return null;
            }

            Cipher cipher = null;

            if (code == Cipher.ENCRYPT_MODE) {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                cipher.init(code, secretKey);
            } else if (code == Cipher.DECRYPT_MODE) {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);

                // A null iv makes IvParameterSpec throw NullPointerException, which is caught
                // below and becomes a null return.
                IvParameterSpec spec = new IvParameterSpec(iv);
                cipher.init(code, secretKey, spec);
            }

            return cipher;

        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Holder idiom: the instance is created when this class is first accessed.
     */
    public static class SingletonHolder {
        public static KeyStoreHelper instance = new KeyStoreHelper();
    }
}
