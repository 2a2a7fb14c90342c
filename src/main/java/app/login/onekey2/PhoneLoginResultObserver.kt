/*
 * Handles verification results for PhoneLoginFragment. On success, it requests an SMS code for the
 * form's account, passing the returned sessionHolder. On failure, it only logs the response
 * message.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import app.util2.logMessage

internal class PhoneLoginResultObserver(private val fragment: PhoneLoginFragment) :
    Observer<VerifyState> {
    override fun onChanged(state: VerifyState?) {
        // The !! makes a null state throw.
        if (state!!.isSuccess) {
            fragment.viewModel.sendSmsCode(
                fragment.phoneVerifyViewHelper.account,
                fragment.phoneVerifyViewHelper.phoneLocked, state.sessionHolder, null
            )
        } else {
            logMessage("短信登录前滑块返回错误:${state.responseMsg}")
        }
    }
}
