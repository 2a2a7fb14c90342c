/*
 * Shows a fingerprint dialog that cannot be cancelled by back press or outside taps. It either
 * enrols a scene (purpose 1) or checks the fingerprint for a scene (purpose 2), and it reports the
 * outcome through CheckCallback. The companion factories put purpose, scenes and data into the
 * arguments bundle and show the dialog. onCreateView reads these values back, and
 * onActivityCreated then builds a FingerprintLogin helper from them and registers the dialog as
 * its listener. Each onResume builds a Cipher and starts system fingerprint authentication, and
 * onPause cancels that request through the helper's cancellation holder. Results arrive in
 * onAuthSuccess and onAuthError, which update the tip, the scene state in SceneKeyManager and the
 * callback.
 */
package app.auth.secret

import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.auth.secret.model.SceneRecord
import app.callback2.ClickListener
import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.DeviceUtils
import androidx.fragment.app.DialogFragment
import fingerprint.FingerprintAuthCallback
import java.security.InvalidKeyException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import wind.deposit.R
import wind.logging.LogHelper2

open class FingerprintDialog : DialogFragment(), FingerprintStateListener {
    lateinit var tipView: TextView
    lateinit var leftButton: TextView
    lateinit var rightButton: TextView
    /**
     * A value of 1 enrols the scene and enables it on success. A value of 2 verifies the
     * fingerprint. onCreateView turns any other value from the bundle into 2.
     */
    var purpose: Int = 0
    /**
     * The scene name. updateButtons, onAuthError and the key lookup in onResume branch on it, and
     * the factories pass "trade" or "lock".
     */
    var scenes: String = ""
    var data: String = ""
    var authHelper: FingerprintLogin? = null
    var callback: CheckCallback? = null
    lateinit var shakeAnimation: Animation
    /**
     * updateButtons reads this count. When it is above zero in a purpose-2 trade or lock dialog,
     * the left button appears and the right button offers the password path.
     */
    var failCount: Int = 0

    /**
     * onCheckSuccess receives the result string from authentication. onCheckAbandon receives a
     * numeric code: 144 from the right-hand button in trade and lock checks, and 145 or 146 from
     * onAuthError.
     */
    interface CheckCallback {
        fun onCheckAbandon(errorcode: Int)
        fun onCheckSuccess(data: String?)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With both set, the dialog closes only through its buttons or through the authentication
        // results that call dismiss.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        // 加载提示文字的抖动动画
        shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.gesture_lock_shake)

        // 没有宿主 Activity 时不创建指纹识别辅助对象
        if (activity == null) return

        // This runs after onCreateView, so purpose, scenes and data already hold the argument
        // values when they go into the SceneRecord.
        authHelper = FingerprintLogin(activity!!, SceneRecord(purpose, scenes, data))
        // onResume casts this listener back to FingerprintDialog to route key and hardware errors
        // into onAuthError.
        authHelper!!.listener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hasRetried lives in the companion object. Resetting it here gives each newly created
        // dialog one retry tip for codes 292 and 293.
        hasRetried = false
        // 1 即无标题样式
        setStyle(1, R.style.FingerprintDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = activity

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } else {
            dialog
        }
        val root = inflater.inflate(R.layout.dialog_fingerprint, container, false)

        leftButton = root.findViewById(R.id.dialog_fp_btn_left)
        rightButton = root.findViewById(R.id.dialog_fp_btn_right)

        val arg = arguments
        if (arg == null) {
            // The dialog only works with the bundle that newInstance sets, so creating it any
            // other way fails here.
            throw IllegalArgumentException("需要一个传入参数来配置指纹识别")
        }
        // A missing key reads as 0, so it also becomes 2, the verification mode.
        purpose = if (arg.getInt("fp_purpose") == 1) 1 else 2
        // Missing strings fall back to empty, and an empty scene matches neither the trade nor the
        // lock branch in updateButtons.
        scenes = arg.getString("fp_scenes", "")
        data = arg.getString("fp_data", "")

        // This runs before tipView is bound, which works because updateButtons touches only the
        // two buttons.
        updateButtons()

        tipView = root.findViewById(R.id.dialog_fp_tv_tip)

        return root
    }

    /**
     * 更新操作按钮
     */
    fun updateButtons() {
        // A trade or lock check with no failures shows only a cancel button. After a failure it
        // also shows the left button, and the right button switches to "use password". Enrolment
        // (purpose 1) in any scene shows only cancel.
        if ("trade" == scenes && purpose == 2) {
            if (failCount > 0) {
                leftButton.visibility = View.VISIBLE
                // For trade checks, the left button opens a confirm dialog whose cancel label is
                // the use-password text. ConfirmDialogCallback handles the answer for this dialog.
                leftButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        if (activity != null) {
                            val usePwdText = getString(R.string.fingerprint_use_pwd)
                            val confirmCallback = ConfirmDialogCallback(this@FingerprintDialog)
                            val confirmDialog = BaseConfirmDialog()
                            confirmDialog.message = "确定要退出吗？"
                            confirmDialog.confirmText = "确定"
                            confirmDialog.cancelText = usePwdText
                            confirmDialog.title = ""
                            confirmDialog.listener = confirmCallback
                            confirmDialog.show(activity)
                        }
                    }
                })
                rightButton.text = getString(R.string.fingerprint_use_pwd)
                rightButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        dismiss()
                        // Clearing callback after reporting stops later results from reaching the
                        // caller, because onAuthError and onAuthSuccess skip a null callback.
                        callback!!.onCheckAbandon(144)
                        callback = null
                    }
                })
            } else {
                leftButton.visibility = View.GONE
                rightButton.text = getString(R.string.money_cancel)
                rightButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        dismiss()
                        callback!!.onCheckAbandon(144)
                        callback = null
                    }
                })
            }
        } else if ("lock" == scenes && purpose == 2) {
            if (failCount > 0) {
                leftButton.visibility = View.VISIBLE
                leftButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        dismiss()
                    }
                })
                rightButton.text = getString(R.string.fingerprint_use_pwd)
                rightButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        dismiss()
                        callback!!.onCheckAbandon(144)
                        callback = null
                    }
                })
            } else {
                leftButton.visibility = View.GONE
                rightButton.text = getString(R.string.money_cancel)
                rightButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        dismiss()
                    }
                })
            }
        } else {
            if (purpose == 1) {
                leftButton.visibility = View.GONE
                rightButton.text = getString(R.string.money_cancel)
                rightButton.setOnClickListener(object : ClickListener() {
                    override fun onClickView(v: View) {
                        dismiss()
                    }
                })
            }
        }
    }

    /**
     * Lockout, user cancel and some system cancels close the dialog and report 145 or 146. Codes
     * 291 to 293 reset scene keys, after one retry for 292 and 293. Code 1 shows the given
     * message. Every other code shows a generic failure tip.
     */
    override fun onAuthError(errorCode: Int, errorMessage: String?) {
        LogHelper2.log("Fingerprint Error, code is: $errorCode errorMessage is: $errorMessage")
        // 华为、荣耀机型上识别被取消时直接放弃
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            val manufacturer = DeviceUtils.getManufacturer()
            // The manufacturer string is compared in upper case. On devices that do not match, a
            // system cancel is ignored and the dialog stays open.
            if (!TextUtils.isEmpty(manufacturer) && ("HUAWEI" == manufacturer.uppercase() || "HONOR" == manufacturer.uppercase())) {
                if (callback != null) {
                    callback!!.onCheckAbandon(145)
                }
                dismiss()
            }
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {// 指纹按压过多，设备锁死
            if (callback != null) {
                callback!!.onCheckAbandon(146)
            }
            dismiss()
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
            if (callback != null) {
                callback!!.onCheckAbandon(145)
            }
            dismiss()
        } else if (errorCode == 291) {// 指纹变更
            SceneKeyManager.resetScene("trade")
            SceneKeyManager.resetScene("lock")
            showTip(if (activity == null) "" else activity!!.getString(R.string.fingerprint_invalid))
            leftButton.text = "确定"
        } else if (errorCode == 292) {// 指纹失效
            // The first 292 after the dialog is created only asks the user to try again. Example:
            // if a pause and resume hit 292 a second time, both trade and lock are reset.
            if (!hasRetried) {
                showTip(if (activity == null) "" else activity!!.getString(R.string.fingerprint_unrecovered_tryagain))
                hasRetried = true
            } else {
                SceneKeyManager.resetScene("trade")
                SceneKeyManager.resetScene("lock")
                showTip(if (activity == null) "" else activity!!.getString(R.string.fingerprint_unrecovered))
                leftButton.text = "确定"
            }
        } else if (errorCode == 293) {
            if (!hasRetried) {
                showTip(if (activity == null) "" else activity!!.getString(R.string.fingerprint_unrecovered_tryagain))
                hasRetried = true
            } else {
                // Unlike code 292, code 293 resets only this dialog's own scene.
                SceneKeyManager.resetScene(scenes)
                showTip(if (activity == null) "" else activity!!.getString(R.string.fingerprint_unrecovered))
                leftButton.text = "确定"
            }
        } else if (errorCode == 1) {
            // onResume sends code 1 when no fingerprint is enrolled or the device lacks support,
            // with the text to display.
            showTip(errorMessage)
        } else {
            // This branch covers -1 from a failed authenticate call and any other code that
            // reaches onAuthError.
            showTip(if (activity == null) "" else activity!!.getString(R.string.fingerprint_failed))
        }
    }

    override fun onAuthSuccess(result: String?) {
        tipView.text = if (activity == null) "" else activity!!.getString(R.string.fingerprint_sucess)
        // For enrolment, the scene is enabled before the callback runs, so the caller already sees
        // it switched on.
        if (purpose == 1) {
            SceneKeyManager.setSceneEnabled(scenes, true)
        }
        if (callback != null) {
            callback!!.onCheckSuccess(result)
        }
        dismiss()
    }

    fun showTip(message: String?) {
        tipView.text = message
        // Clearing first lets the shake restart even while an earlier shake is still running.
        tipView.clearAnimation()
        tipView.startAnimation(shakeAnimation)
    }

    override fun dismiss() {
        try {
            // Exceptions from dismiss are printed rather than thrown. dismiss is called from
            // button clicks and from authentication results at any lifecycle point.
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        // Cancelling and dropping the holder stops the system request while the dialog is paused.
        // onResume then finds no holder and creates a new one.
        if (authHelper != null) {
            if (authHelper!!.authCallback != null) {
                authHelper!!.authCallback!!.cancel()
                authHelper!!.authCallback = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without the helper or its config, no authentication starts and no tip is set.
        if (authHelper != null && authHelper!!.config != null) {
            // Authentication needs both detected hardware and enrolled fingerprints. The two
            // branches at the end report code 1 with the matching message.
            if (authHelper!!.fingerprintManager.isHardwareDetected() && authHelper!!.fingerprintManager.hasEnrolledFingerprints()) {
                if (authHelper!!.listener != null) {
                    // The tip asks the user to enter a fingerprint when enrolling, or to verify it
                    // when checking.
                    if ((authHelper!!.listener as FingerprintDialog).purpose == 1) {
                        (authHelper!!.listener as FingerprintDialog).tipView.text = if ((authHelper!!.listener as FingerprintDialog).activity == null) "" else (authHelper!!.listener as FingerprintDialog).activity!!.getString(R.string.fingerprint_input)
                    } else if ((authHelper!!.listener as FingerprintDialog).purpose == 2) {
                        (authHelper!!.listener as FingerprintDialog).tipView.text = if ((authHelper!!.listener as FingerprintDialog).activity == null) "" else (authHelper!!.listener as FingerprintDialog).activity!!.getString(R.string.fingerprint_check)
                    }
                }
                // 取消信号不存在或已取消时重新创建
                val currentSignal = authHelper!!.authCallback
                // A cancelled holder cannot start a new request, so each resume after a cancel
                // gets a fresh one.
                if (currentSignal == null || currentSignal.isCanceled) {
                    authHelper!!.authCallback = androidx.core.os.CancellationSignal()
                }
                var cipher: Cipher? = null
                // Enrolment builds an encrypting cipher with no stored bytes. A check builds a
                // decrypting cipher from the bytes stored for the scene, and if no bytes are
                // stored, cipher stays null.
                if (authHelper!!.config!!.purpose == 1) {
                    try {
                        // 开启指纹时使用加密模式的 Cipher
                        cipher = KeyStoreHelper.SingletonHolder.instance.createCipher(Cipher.ENCRYPT_MODE, FingerprintLogin.keyAlias, null)
                    } catch (invalidKeyException: InvalidKeyException) {
                        // Key errors become code 291 or 292 through onAuthError, and cipher stays
                        // null.
                        invalidKeyException.printStackTrace()
                        if (authHelper!!.listener != null) {
                            (authHelper!!.listener as FingerprintDialog).onAuthError(291, "指纹变更")
                        }
                    } catch (invalidKeyException: UnrecoverableKeyException) {
                        invalidKeyException.printStackTrace()
                        if (authHelper!!.listener != null) {
                            (authHelper!!.listener as FingerprintDialog).onAuthError(292, "指纹失效")
                        }
                    }

                } else {
                    try {
                        val key = SceneKeyManager.getSceneKeyBytes(authHelper!!.config!!.scenes)
                        if (key != null) {
                            cipher = KeyStoreHelper.SingletonHolder.instance.createCipher(Cipher.DECRYPT_MODE, FingerprintLogin.keyAlias, key)
                        }
                    } catch (invalidKeyException: InvalidKeyException) {
                        invalidKeyException.printStackTrace()
                        if (authHelper!!.listener != null) {
                            (authHelper!!.listener as FingerprintDialog).onAuthError(291, "指纹变更")
                        }
                    } catch (invalidKeyException: UnrecoverableKeyException) {
                        invalidKeyException.printStackTrace()
                        if (authHelper!!.listener != null) {
                            (authHelper!!.listener as FingerprintDialog).onAuthError(292, "指纹失效")
                        }
                    }

                }
                if (cipher != null) {
                    try {
                        val cancelHolder = authHelper!!.authCallback
                        // The FingerprintManager path only runs from API level M upward. Below
                        // that, no authentication starts and no error is reported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val systemManager = requireContext().getSystemService(FingerprintManager::class.java)
                            // The holder's platform cancellation object is passed in, so the
                            // cancel in onPause also stops this request. Results go to
                            // FingerprintAuthCallback, which wraps the helper.
                            if (systemManager != null) {
                                // 懒创建系统取消信号，已取消时立即取消
                                val signal = cancelHolder?.cancellationSignalObject as CancellationSignal?
                                systemManager.authenticate(
                                        FingerprintManager.CryptoObject(cipher),
                                        signal,
                                        0,
                                        FingerprintAuthCallback(authHelper!!),
                                        null)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while starting authentication is reported as -1, which
                        // onAuthError shows as the generic failure tip.
                        e.printStackTrace()
                        if (authHelper!!.listener != null) {
                            (authHelper!!.listener as FingerprintDialog).onAuthError(-1, "")
                        }
                    }

                } else {
                    // A null cipher is reported as 291, the same handling as a changed
                    // fingerprint.
                    if (authHelper!!.listener != null) {
                        (authHelper!!.listener as FingerprintDialog).onAuthError(291, "")
                    }
                }
            } else if (!authHelper!!.fingerprintManager.hasEnrolledFingerprints()) {//未录入指纹
                if (authHelper!!.listener != null) {
                    (authHelper!!.listener as FingerprintDialog).onAuthError(1, "该手机暂未录入指纹")
                }
            } else {
                if (authHelper!!.listener != null) {
                    (authHelper!!.listener as FingerprintDialog).onAuthError(1, "该手机不支持指纹登录")
                }
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Show failures are printed rather than thrown, so newInstance still returns the
            // dialog even if it never appeared.
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**
         * Every instance shares this flag. onCreate clears it, and onAuthError sets it after the
         * first 292 or 293.
         */
        var hasRetried = false

        /**
         * 创建一个对话框
         *
         * @param purpose purpose
         * @param scenes scenes
         * @param data data
         * @return dialog
         */
        fun newInstance(manager: FragmentManager, purpose: Int, scenes: String, data: String, callback: CheckCallback): FingerprintDialog {
            // The bundle carries purpose, scenes and data for onCreateView. callback is assigned
            // directly on the instance, and the dialog is shown at once with an empty tag.
            val fingerprintDialog = FingerprintDialog()
            fingerprintDialog.callback = callback
            var args: Bundle? = Bundle()
            args!!.putInt("fp_purpose", purpose)
            args.putString("fp_scenes", scenes)
            args.putString("fp_data", data)
            fingerprintDialog.arguments = args
            fingerprintDialog.show(manager, "")
            return fingerprintDialog
        }

        /**
         * 弹出指纹对话框，指纹验证通过后加密保存 data 并开启交易场景
         *
         * @return dialog
         */
        fun showTrade(manager: FragmentManager, data: String, callback: CheckCallback): FingerprintDialog? {
            // Enrols the trade scene, and the data passed in goes into the SceneRecord built in
            // onActivityCreated.
            return newInstance(manager, 1, "trade", data, callback)
        }

        /**
         * 弹出指纹对话框，指纹验证通过后开启锁定场景
         *
         * @return dialog
         */
        @JvmStatic
        fun showLock(manager: FragmentManager, callback: CheckCallback): FingerprintDialog? {
            // Enrols the lock scene, using a fixed data string in place of caller data.
            return newInstance(
                    manager,
                    1,
                    "lock",
                    "RmluZ2VycHJpbnRsb2NrdmFsdWU",
                    callback)
        }
    }
}
