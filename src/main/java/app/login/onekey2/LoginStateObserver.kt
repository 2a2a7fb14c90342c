/*
 * Reacts to authorization state from the view model, but only to a state whose retryCount is 20.
 * For that state the host is resumed first. An authorized state then goes to the registered login
 * callback, and an unauthorized one with a detail message shows that message.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.login.agreement.LoginManager
import app.account.verify.AuthState
import app.login.ui.LoginArgs
import app.util2.logTagged
import app.util2.showToast

internal class LoginStateObserver(val owner: OneKeyLoginFragment2) : Observer<Any> {

    override fun onChanged(value: Any) {
        val state = value as AuthState
        if (20 == state.retryCount) {
            owner.loginHost.onLoginResume()
            if (state.authorized) {
                val callback: LoginBreakCallback = LoginBreakCallback(owner)
                val args = LoginArgs()
                val loginCallback = LoginManager.loginCallback
                if (loginCallback != null) {
                    loginCallback.handleAuth(callback, state.retryCount, state.authData, args)
                } else {
                    // With no registered callback, the login finishes at once with fresh, empty
                    // arguments.
                    callback.onFinished(LoginArgs())
                }
            } else if (state.detail.isNotEmpty()) {
                logTagged("微信登录", " loginState errorMsg=${state.detail}")
                showToast(state.detail)
            }
        }
    }
}
