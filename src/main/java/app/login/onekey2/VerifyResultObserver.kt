/*
 * Handles an AuthState posted by the view model. Every value first calls onLoginResume on the
 * host. If authorized, the form's countdown is cleared and the configured login callback's
 * handleAuth receives a LoginNotificationCallback, the retry count and the auth data. With no
 * callback configured, that listener is finished directly with empty args. Otherwise the host is
 * switched to account-and-password login through applyResult.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.account.verify.AuthState

internal class VerifyResultObserver(private val fragment: CheckDeviceFragment) : Observer<AuthState?> {
    override fun onChanged(t: AuthState?) {
        // A null value makes this cast throw, so only non-null states may be posted.
        val state = t as AuthState
        fragment.loginHost.onLoginResume()

        if (state.authorized) {
            fragment.phoneVerifyViewHelper.clearCountdown()
            val callback = LoginNotificationCallback(fragment)
            val retryCount = state.retryCount
            val authData = state.authData

            val args = LoginArgs()
            val navigator = LoginManager.loginCallback
            if (navigator != null) {
                navigator.handleAuth(
                    callback,
                    retryCount,
                    authData,
                    args
                )
            } else {
                callback.onFinished(LoginArgs())
            }
        } else {
            fragment.loginHost.applyResult(LoginTypes.ACCOUNT_PWD_LOGIN, true, null)
        }
    }
}
