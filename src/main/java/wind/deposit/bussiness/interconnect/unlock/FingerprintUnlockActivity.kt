/*
 * Shows the session user's masked phone number and starts a fingerprint check as soon as the
 * screen is created, with retry and fallback listeners on the logo and login text. A result equal
 * to the fixed expected value finishes the screen, and any other result resets the "lock" scene
 * and keeps it open. Two abandon reasons switch to a trade password dialog, and every other
 * abandon leaves the screen waiting.
 */
package wind.deposit.bussiness.interconnect.unlock

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.verifypwd.TradePwdVerifyDialog
import app.unlock.ui.FingerprintFallbackListener
import app.unlock.ui.FingerprintRetryListener
import app.unlock.ui.FingerprintUnlockCallback
import app.auth.secret.FingerprintDialog
import app.auth.secret.SceneKeyManager
import app.session2.SessionManager
import com.blankj.utilcode.util.ToastUtils
import java.util.Objects
import wind.deposit.R

class FingerprintUnlockActivity : AbsUnlockActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fingerprint_unlock)

        val user = SessionManager.getInstance().userInfo
        var phone: String? = null
        if (user != null) {
            phone = user.userPhone
        }

        // Only 11-character numbers are masked: the first three and last four stay, e.g.
        // 12345678901 shows as 123****8901; any other length leaves the phone view as the layout
        // set it.
        if (!TextUtils.isEmpty(phone) && (phone?.length == 11)) {
            val start = phone?.substring(0, 3)
            val end = phone?.substring(7)
            phone = "$start****$end"
            val tv_phone = findViewById<View>(R.id.activity_fp_unlock_tv_phone) as TextView
            tv_phone.text = phone
        }

        navigationBar.setTitle("请验证指纹ID")

        val ivLogo = findViewById<View>(R.id.activity_fp_unlock_iv_fp_launcher) as ImageView
        ivLogo.setOnClickListener(FingerprintRetryListener(this))

        val tvLogin = findViewById<View>(R.id.activity_fp_unlock_tv_login) as TextView
        tvLogin.setOnClickListener(FingerprintFallbackListener(this))

        startFingerprintCheck()
    }

    fun startFingerprintCheck() {
        // The fingerprint dialog is only used from API 23 (M); on older devices the method returns
        // without showing anything, so only the listeners remain.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        SceneKeyManager.getLockSecret()
        val manager = supportFragmentManager
        // Opens the dialog for the "lock" scene with its stored secret, or an empty string when
        // none is stored.
        FingerprintDialog.newInstance(
            manager, 2, "lock",
            SceneKeyManager.getLockSecret() ?: "", object : FingerprintDialog.CheckCallback {
                override fun onCheckAbandon(reason: Int) {
                    // 这两种放弃原因改用交易密码验证
                    if (reason == 144 || reason == 146) {
                        val dialogFragment = TradePwdVerifyDialog()
                        dialogFragment.callback = FingerprintUnlockCallback(this@FingerprintUnlockActivity)
                        dialogFragment.show(fragmentManager, "tradePwd")
                    }
                }

                override fun onCheckSuccess(result: String?) {
                    // Success needs an exact match with the fixed expected value; a null or
                    // different result goes to the reset branch.
                    if (result == "RmluZ2VycHJpbnRsb2NrdmFsdWU") {
                        Objects.requireNonNull(SessionManager.getInstance())
                        finish()
                    } else {
                        ToastUtils.showShort("指纹验证异常，请重新登录")
                        // Resets the "lock" scene and leaves the screen open, so the user can
                        // still use the retry or fallback listeners.
                        SceneKeyManager.resetScene("lock")
                    }
                }
            }
        )
    }

    /**
     * Nothing to clear for the fingerprint screen after logout.
     */
    override fun onSessionCleared(accountId: String?) {
    }
}
