/*
 * Watches login state for PhoneLoginFragment: an authorized state clears the code countdown, and
 * every state hides the loading tip.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.account.verify.AuthState

/**
 * 监听手机短信登录状态
 */
internal class PhoneStateObserver(private val fragment: PhoneLoginFragment) :
    Observer<AuthState> {
    override fun onChanged(it: AuthState?) {
        if (it!!.authorized) {
            fragment.phoneVerifyViewHelper.clearCountdown()
        }
        fragment.loadingHelper?.hide()
    }
}
