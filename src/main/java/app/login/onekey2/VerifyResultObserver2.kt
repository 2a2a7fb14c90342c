/*
 * Handles the step-one verification result. On success it clears the code countdown and passes the
 * account id, ticket and account to the host as result 104. On failure it counts attempts, freezes
 * the action button on every third failure and shows an error toast for the email or phone
 * channel.
 */
package app.login.onekey2

import android.os.Bundle
import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import app.login.ui.LoginArgs
import app.support.ResourceHelper
import app.util2.showToastRes
import wind.deposit.R

class VerifyResultObserver2(val owner: ResetPwdStep1Fragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        // onLoginResume is called both before and after the result is handled.
        owner.loginHost.onLoginResume()
        val verifyState = value as VerifyState
        if (verifyState.isSuccess) {
            owner.phoneVerifyViewHelper.clearCountdown()
            val newExtras = LoginArgs().apply {
                bundle.putLong("account_id", verifyState.accountId)
                bundle.putString("ticket_key", verifyState.ticket)
                // store origin account name
                val originExtras = Bundle()
                owner.arguments?.let { originExtras.putAll(it) }
                val originAccount = originExtras.getString("login_account")
                // Prefers the login_account from the original arguments; otherwise it uses the
                // account typed into the form.
                if (originAccount != null) {
                    bundle.putString("login_account", originAccount)
                } else {
                    account = owner.phoneVerifyViewHelper.account
                }
            }
            owner.loginHost.applyResult(104, true, newExtras)
        } else {
            // The pre-increment makes the counts go 1, 2, 3; at 3 the counter returns to 0 and a
            // 60000 ms freeze countdown starts, and since success never resets it, every third
            // failure freezes the button.
            if (++owner.failedAttempts >= 3) {
                owner.failedAttempts = 0
                owner.actionButtonHelper.startCountdown(
                    ResourceHelper.getResString(R.string.login_reset_one_freeze_format), 60000L
                )
            }
            if (owner.isEmailVerify) {
                showToastRes(R.string.login_input_email_or_verify_code_error)
            } else {
                showToastRes(R.string.login_input_phone_or_verify_code_error)
            }
        }
        owner.loginHost.onLoginResume()
    }

}
