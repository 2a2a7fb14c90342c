/*
 * When the verification step succeeds, asks the view model to send an SMS code to the helper's
 * account, passing the lock flag and the session holder. Failed states are ignored.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.account.verify.VerifyState

class PhoneVerifyStateObserver(val owner: BindPhoneFragment) : Observer<Any> {

    override fun onChanged(value: Any) {
        val result = value as VerifyState
        if (result.isSuccess) {
            owner.viewModel.sendSmsCode(
                owner.phoneVerifyViewHelper.account,
                owner.phoneVerifyViewHelper.phoneLocked,
                result.sessionHolder,
                null
            )
        }
    }
}
