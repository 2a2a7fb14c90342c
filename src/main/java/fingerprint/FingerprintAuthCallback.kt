/*
 * Maps fingerprint authentication outcomes onto the dialog held in the owner's listener. On
 * success, the config's purpose decides how the authenticated cipher is used. Purpose 2 decodes
 * the config data from URL-safe Base64 and decrypts it. Purpose 1 encrypts the data and saves both
 * the ciphertext and the cipher's IV under the config's scenes through `SceneKeyManager`. Failed
 * matches are counted on the dialog, and the third one abandons the check. Every report is skipped
 * when the listener is null.
 */
package fingerprint

import android.hardware.fingerprint.FingerprintManager
import android.text.TextUtils
import android.util.Base64
import app.auth.secret.FingerprintLogin
import app.auth.secret.FingerprintDialog
import app.auth.secret.SceneKeyManager
import java.util.Objects
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import wind.deposit.R

/**
 * Forwards system fingerprint callbacks to the FingerprintDialog listener. The listener
 * must be a FingerprintDialog, or the casts throw ClassCastException.
 */
open class FingerprintAuthCallback(@JvmField val owner: FingerprintLogin) :
    FingerprintManager.AuthenticationCallback() {

    /**
     * Without a CryptoObject or cipher, control falls through to the final error. A purpose other
     * than 1 or 2 returns without telling the listener anything.
     */
    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        val cryptoWrapper = result.cryptoObject
        val holder = owner
        if (cryptoWrapper != null) {
            val cipher = cryptoWrapper.cipher
            if (cipher != null) {
                val config = holder.config
                val mode = config.purpose
                // mode 2: decrypt the stored evidence
                if (mode == 2) {
                    val content = config.data
                    // `TextUtils.isEmpty` treats null and "" alike, so either case reports code
                    // 293 before the cipher is touched.
                    if (TextUtils.isEmpty(content)) {
                        val listener = holder.listener
                        if (listener != null) {
                            (listener as FingerprintDialog).onAuthError(293, "指纹加密信息为空，需要重新设置")
                        }
                        return
                    }
                    try {
                        // `String(decrypted)` decodes as UTF-8, matching the UTF-8 bytes that
                        // `toByteArray()` produces on the purpose 1 path.
                        val decrypted = cipher.doFinal(Base64.decode(content, Base64.URL_SAFE))
                        val listener = holder.listener
                        if (listener != null) {
                            (listener as FingerprintDialog).onAuthSuccess(String(decrypted))
                        }
                        return
                    } catch (e: BadPaddingException) {
                        e.printStackTrace()
                        val listener = holder.listener
                        if (listener != null) {
                            (listener as FingerprintDialog).onAuthError(293, "加密信息解密失败")
                        }
                        return
                    } catch (e: IllegalBlockSizeException) {
                        e.printStackTrace()
                        val listener = holder.listener
                        if (listener != null) {
                            (listener as FingerprintDialog).onAuthError(293, "加密信息解密失败")
                        }
                        return
                    }
                }
                // mode 1: encrypt the content and store it together with its IV
                if (mode == 1) {
                    val content = config.data
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            // A null or zero-length result is rejected below, so nothing is
                            // persisted for it.
                            val encrypted = cipher.doFinal(content.toByteArray())
                            if (encrypted == null || encrypted.isEmpty()) {
                                val listener = holder.listener
                                if (listener != null) {
                                    (listener as FingerprintDialog).onAuthError(1, "解密失败")
                                }
                                return
                            }
                            // If `doFinal` throws or yields no bytes, neither the ciphertext nor
                            // the IV is saved. The ciphertext is always written before the IV.
                            SceneKeyManager.saveSceneSecret(holder.config.scenes, encrypted)
                        } catch (e: BadPaddingException) {
                            e.printStackTrace()
                            val listener = holder.listener
                            if (listener != null) {
                                (listener as FingerprintDialog).onAuthError(1, "解密失败")
                            }
                            return
                        } catch (e: IllegalBlockSizeException) {
                            e.printStackTrace()
                            val listener = holder.listener
                            if (listener != null) {
                                (listener as FingerprintDialog).onAuthError(1, "解密失败")
                            }
                            return
                        }
                        // The IV is read only after `doFinal`, so it is the one this encryption
                        // actually used. It is stored under the same scenes value as the
                        // ciphertext.
                        val iv = cipher.iv
                        SceneKeyManager.saveSceneBytes(holder.config.scenes, iv)
                        // Success reports the original plaintext, not the ciphertext.
                        val listener = holder.listener
                        if (listener != null) {
                            (listener as FingerprintDialog).onAuthSuccess(content)
                        }
                        return
                    }
                    (holder.listener as FingerprintDialog?)?.onAuthError(293, "加密内容为空")
                }
                return
            }
        }
        // Reached only when the CryptoObject or its cipher is null.
        val listener = holder.listener
        if (listener != null) {
            (listener as FingerprintDialog).onAuthError(1, "指纹验证成功，但指纹加密对象异常")
        }
    }

    /**
     * System error codes and messages are passed through unchanged.
     */
    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        val listener = owner.listener
        if (listener != null) {
            (listener as FingerprintDialog).onAuthError(errMsgId, errString.toString())
        }
    }

    override fun onAuthenticationFailed() {
        val holder = owner
        val listener = holder.listener
        listener?.apply {
            val dialog = listener as FingerprintDialog
            val activity = dialog.activity
            val error = activity?.getString(R.string.fingerprint_failed) ?: ""
            dialog.showTip(error)
            // Example: the first failure makes `failCount` 1 and calls `updateButtons` once. The
            // second only shows the tip. The third reaches 3, sends 146 to the callback and
            // dismisses the dialog.
            dialog.failCount++
            if (dialog.failCount == 1) {
                dialog.updateButtons()
            }
            if (dialog.failCount >= 3) {
                dialog.callback?.onCheckAbandon(146)
                dialog.dismiss()
            }
        }

    }

    /**
     * Help hints are not shown. 
     */
    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        val holder = owner
        Objects.requireNonNull(holder)
    }
}
