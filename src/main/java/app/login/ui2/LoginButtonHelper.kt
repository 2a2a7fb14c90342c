/*
 * Adds login-result handling and freeze restore to the styled, throttled button of
 * VerifyCodeButtonHelper. It observes loginState with a LoginResultObserver, which stores
 * _freezeLoginAtTime when a freeze starts. When this helper is built again, it reads that time
 * back and resumes the countdown for what is left of the 60 seconds.
 */
package app.login.ui2

import android.view.View
import android.widget.TextView
import app.login.ui.LoginHost
import app.support.PreferenceStore
import app.support.ResourceHelper
import androidx.lifecycle.LifecycleOwner
import wind.deposit.R

/**
 * 登录按钮点击辅助类
 */
class LoginButtonHelper(
    val loginHost: LoginHost,
    viewLifecycleOwner: LifecycleOwner,
    actionButton: TextView,
    verifyCodeTxt: TextView?,
    buttonText: String,
    onClickListener: View.OnClickListener
) : VerifyCodeButtonHelper(
    actionButton = actionButton,
    verifyCodeSendTxt = verifyCodeTxt,
    buttonTxt = buttonText,
    onClickListener = onClickListener
) {

    init {
        // 观察登录结果
        loginHost.viewModel.loginState.observe(
            viewLifecycleOwner,
            LoginResultObserver(this)
        )

        // 检查是否需要恢复倒计时
        try {
            // A missing time reads as 0, so elapsed is far above 60000 and no countdown starts.
            val timestamp = PreferenceStore.getInstance().prefs.getLong("_freezeLoginAtTime", 0)
            val elapsed = System.currentTimeMillis() - timestamp

            // 如果还在 60 秒内，恢复倒计时
            if (elapsed < 60000) {
                // Example: a freeze stored 15000 ms ago leaves 45000 ms, which startCountdown
                // shows as 45.
                val remainingMs = 60000 - elapsed
                val resString = ResourceHelper.getResString(R.string.login_after_sometimes)

                startCountdown(resString, remainingMs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
