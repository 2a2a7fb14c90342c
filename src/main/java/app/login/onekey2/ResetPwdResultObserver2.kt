/*
 * Handles the strength-check result on the second reset step.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import app.util2.showToast
import com.selmetix.login.function.LoginUserAction

internal class ResetPwdResultObserver2(private val fragment: ResetPwdStep2Fragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Any value other than a VerifyState throws ClassCastException.
        it as VerifyState
        if (it.errorCode == 0) {
            LoginUserAction.dispatch("restPwdAction")
            // Bundle.getLong returns 0 when "account_id" is absent.
            fragment.viewModel.resetPassword(accountId = fragment.extras.bundle.getLong("account_id"), ticket = it.ticket, newPwdMd5 = it.passwordMd5)
        } else {
            // On a non-zero error code, the message is shown and the host is resumed.
            showToast(it.responseMsg)
            fragment.loginHost.onLoginResume()
        }
    }
}
