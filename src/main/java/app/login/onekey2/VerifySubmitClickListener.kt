/*
 * Submit handler for the check-device page. It validates the typed account and code, then sends a
 * new-device verification for the value held by the form's sender. Checks run account first, then
 * code, and each failure shows one toast. The submitted account may carry an international
 * country-code prefix, while the callback receives the bare value and the current mode.
 */
package app.login.onekey2

import android.view.View
import app.util2.showToastRes
import wind.deposit.R

internal class VerifySubmitClickListener(private val fragment: CheckDeviceFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val account = fragment.phoneVerifyViewHelper.account
        val verifyCode = fragment.phoneVerifyViewHelper.verifyCode

        // An empty or invalid account fails first, with an email or phone toast chosen by mode.
        // Next, an empty code shows the verify-code toast. A non-empty code is judged by
        // isValidVerifyCode alone, and this method shows no toast when that check fails.
        var valid: Boolean = true
        if (account.length != 0 && fragment.phoneVerifyViewHelper.isValidAccount(account)) {
            if (verifyCode.length != 0) {
                valid = fragment.phoneVerifyViewHelper.isValidVerifyCode(verifyCode)
            } else {
                valid = false
                showToastRes(R.string.login_ps_input_verify_code)
            }
        } else {
            valid = false
            if (fragment.isEmailMode) {
                showToastRes(R.string.login_ps_input_email)
            } else {
                showToastRes(R.string.login_ps_input_phone_number)
            }
        }

        if (valid) {
            val sender = fragment.phoneVerifyViewHelper.sender
            val currentVerifyCode = fragment.phoneVerifyViewHelper.verifyCode
            // Without a sender nothing is submitted, and the verify-code toast is shown again.
            if (sender == null) {
                showToastRes(R.string.login_ps_input_verify_code)
            } else {
                fragment.loginHost.onLoginDestroy()
                val viewModel = fragment.viewModel
                val emailMode = fragment.isEmailMode
                // The submitted number or address comes from the sender, not from the account text
                // read at the top.
                val phoneLocked = sender.phoneOrEmail
                val locked = fragment.phoneVerifyViewHelper.phoneLocked

                var account = phoneLocked

                // Numbers outside mainland China get the country code prefix unless already international
                if (!emailMode && !viewModel.isMainlandChina() && !phoneLocked.startsWith("00")) {
                    // A locked number that passes isChinaMobileNumber stays bare. Otherwise the
                    // normalized country code is prepended after "00", as for the SMS target: if
                    // it returns "852", "91234567" is sent as "0085291234567".
                    if (!locked || !viewModel.isChinaMobileNumber(phoneLocked)) {
                        // A country code that already starts with "00" is used unchanged: "00852"
                        // with "91234567" also gives "0085291234567".
                        val state = viewModel.normalizeCountryCode()
                        account = (if (state.startsWith("00")) state else "00$state") + phoneLocked
                    }
                }

                val loginRepository = viewModel.loginRepository
                // The callback receives the bare phoneLocked, not the prefixed account, together
                // with the email-mode flag.
                loginRepository.verifyNewDevice(
                    account,
                    currentVerifyCode,
                    com.selmetix.login.ui.viewmodel.LoginViewModel.VerifyNewDeviceCallback(
                        viewModel,
                        emailMode,
                        phoneLocked
                    )
                )
            }
        }
    }
}
