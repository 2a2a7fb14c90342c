/*
 * Handles the bind-phone submit button. It checks the account first, then the verification code,
 * and shows a toast for a missing or invalid account or a missing code. Only a valid pair with
 * helper.sender present starts a login through LoginManager, using the account and the normalized
 * country code.
 */
package app.login.onekey2

import android.view.View
import app.login.agreement.LoginManager
import app.util2.showToastRes
import wind.deposit.R

class LoginSubmitClickListener(val owner: BindPhoneFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val helper = owner.phoneVerifyViewHelper
        val account = helper.account
        val verifyCode = helper.verifyCode

        var isValid = false
        if (account.isNotEmpty()) {
            if (helper.isValidAccount(account)) {
                if (verifyCode.isNotEmpty()) {
                    // A non-empty but invalid code shows no toast here; the result of
                    // isValidVerifyCode alone decides.
                    isValid = helper.isValidVerifyCode(verifyCode)
                } else {
                    showToastRes(R.string.login_ps_input_verify_code)
                    isValid = false
                }
            } else {
                showToastRes(R.string.login_ps_input_phone_number)
                isValid = false
            }
        } else {
            showToastRes(R.string.login_ps_input_phone_number)
            isValid = false
        }

        if (isValid) {
            val sendCaptchaParams = helper.sender
            val phoneAccount = helper.account
            val phoneCode = helper.verifyCode
            // Even a valid pair goes no further while helper.sender is null; the user gets the
            // verify-code toast instead.
            if (sendCaptchaParams == null) {
                showToastRes(R.string.login_ps_input_verify_code)
            } else {
                val callback = PhoneBindCallback(owner, phoneAccount, phoneCode)
                // owner.param is changed in place, so its account and country code stay on the
                // fragment after this click.
                val params = owner.param
                params.account = phoneAccount
                params.countryCode = owner.viewModel.normalizeCountryCode()
                LoginManager.startLogin(callback, 1, params)
            }
        }
    }
}
