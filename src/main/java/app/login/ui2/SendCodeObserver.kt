/*
 * Handles the send-code result, which arrives as a VerifyState. On success it caches the entered
 * account, stores the state as the email or phone sender, records the send time for the scene, and
 * starts a countdown on the send button that is tied to the fragment's lifecycle. On failure it
 * toasts the server message. The host is told to resume before either branch runs.
 */
package app.login.ui2

import app.account.verify.VerifyState
import app.login.agreement.LoginManager
import app.util2.TimerObserver
import com.selmetix.login.constant.model.ThemeConfig
import app.util2.CountdownTimer
import app.util2.showToast
import app.util2.showToastRes
import app.support.LiteCache
import app.support.PreferenceStore
import androidx.lifecycle.Observer
import wind.deposit.R

/**
 * 发送验证码结果响应
 *
 */
class SendCodeObserver(val owner: VerifyCodeForm) :
    Observer<Any> {
    override fun onChanged(it: Any) {
        // Any value that is not a VerifyState throws ClassCastException here.
        val state = it as VerifyState
        owner.host.onLoginResume()
        if (state.isSuccess) {
            // The account is cached only from the input for the current mode, and only when that
            // input is enabled.
            if (!owner.emailMode && owner.phoneInput.isEnabled) {
                LiteCache.putString("login_account", owner.phoneInput.text.toString())
            }
            if (owner.emailMode && owner.emailInput.isEnabled) {
                LiteCache.putString("login_account", owner.emailInput.text.toString())
            }
            if (state.isEmailMode) {
                owner.emailSender = state
            } else {
                owner.phoneSender = state
            }
            val sceneId = owner.sceneId

            val lifecycle = owner.fragment.lifecycle
            val config = CountdownTimer.CountdownConfig(owner.sendCodeButton).apply {
                highlightColorId = ThemeConfig.getTheme().highlightColorId
                normalTxtColorResId = ThemeConfig.getTheme().normalTxtColorResId
            }

            PreferenceStore.getInstance()
                .putLong("CountDownLastTime_$sceneId", System.currentTimeMillis())
            val timer = CountdownTimer(config)
            timer.start()
            lifecycle.addObserver(TimerObserver(timer))
            owner.verifyCodeInput.requestFocus()
            showToastRes(R.string.login_send_verifycode_success)
        } else {
            showToast(state.responseMsg)
        }

    }
}
