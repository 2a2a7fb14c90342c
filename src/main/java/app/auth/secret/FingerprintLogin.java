/*
 * Prepares fingerprint login for one scene. The constructor derives a per-scene key alias. If the
 * keystore has no entry under that alias, it generates an AES key in the Android keystore for
 * encryption and decryption with CBC mode and PKCS7 padding. Key generation failures of any kind
 * are printed and swallowed, so they do not stop construction, and the fingerprint manager is
 * still obtained from the context even when no key was made.
 */
package app.auth.secret;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;

import app.auth.secret.model.SceneRecord;

/**
 * 指纹登录，此类负责：
 *  1、生成用于加密的密钥，并确认密钥存在
 */
public class FingerprintLogin {

    /**
     * Static, so all instances share it, and each constructor call overwrites it with its own
     * scene's alias.
     */
    public static String keyAlias = "fingerprint_login";

    public FingerprintManagerCompat fingerprintManager;

    public CancellationSignal authCallback;

    public FingerprintStateListener listener;

    /** 当前场景的相关配置 */
    public SceneRecord config;

    public FingerprintLogin(Context context, SceneRecord config) {
        this.config = config;
        keyAlias = SceneKeyManager.buildKeyAlias(config.getScenes());
        if (!KeyStoreHelper.SingletonHolder.instance.containsKey(keyAlias)) {
            KeyStoreHelper keyHelper = KeyStoreHelper.SingletonHolder.instance;
            if (!keyHelper.containsKey(keyAlias)) {
                KeyStore keyStore = keyHelper.keyStore;
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES","AndroidKeyStore");
                    // The keystore must be loaded before use; passing null loads it without an
                    // input stream or password.
                    keyStore.load(null);
                    KeyGenParameterSpec.Builder paramSpecBuilder = new KeyGenParameterSpec.Builder(
                            keyAlias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
                    paramSpecBuilder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
                    paramSpecBuilder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
                    // Each later use of the key needs the user to have authenticated.
                    paramSpecBuilder.setUserAuthenticationRequired(true);
                    KeyGenParameterSpec paramSpec = paramSpecBuilder.build();
                    keyGenerator.init(paramSpec);
                    keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        fingerprintManager = FingerprintManagerCompat.from(context);

    }

}
