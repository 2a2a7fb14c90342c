/*
 * Handles the result of the new-device check. The host is resumed first. On success, the pending
 * login's PhoneLoginMeta decides between switching the host to account-password login and starting
 * that login directly with the stored phone, and VerifyResultObserver is attached to the view
 * model's loginState. On failure, a counter on the fragment throttles retries and a toast for
 * email or phone mode is shown.
 */
package app.login.onekey2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import app.login.ui.LoginArgs
import app.login.agreement.LoginManager
import app.util2.showToastRes
import app.support.ResourceHelper
import app.login.meta.PhoneLoginMeta
import com.selmetix.sky.SkyProcessor
import wind.deposit.R

class ResetResultObserver(val owner: CheckDeviceFragment) : Observer<Any> {

    /**
     * Holds the view lifecycle owner already observed, so each view lifecycle registers
     * VerifyResultObserver only once.
     */
    private var observedViewOwner: LifecycleOwner? = null

    override fun onChanged(value: Any) {
        val verifyState = value as VerifyState
        owner.loginHost.onLoginResume()
        if (verifyState.isSuccess) {
            val currentTheme = SkyProcessor.getInstance().loginManager.sessionStore.pendingLogin
            var phoneLoginMeta: PhoneLoginMeta? = null
            if (currentTheme != null) {
                phoneLoginMeta = currentTheme.castMeta(PhoneLoginMeta::class.java)
            }

            // Only a meta whose retryLimit is exactly 5 takes the direct login path. A missing
            // pending login, a null meta or any other limit switches the host instead.
            if (phoneLoginMeta == null || phoneLoginMeta.retryLimit != 5) {
                owner.loginHost.applyResult(LoginTypes.ACCOUNT_PWD_LOGIN, true, null)
            } else {
                owner.loginHost.onLoginDestroy()
                val loginParams = LoginArgs()
                loginParams.account = phoneLoginMeta.phone
                LoginManager.startLogin(
                    LoginParamsCallback(owner, phoneLoginMeta),
                    LoginTypes.ACCOUNT_PWD_LOGIN,
                    loginParams
                )
            }

            val viewModel = owner.viewModel
            val viewOwner = owner.viewLifecycleOwner
            // Compares by identity, so a recreated view brings a new owner and gets a fresh
            // registration.
            if (observedViewOwner !== viewOwner) {
                observedViewOwner = viewOwner
                viewModel.loginState.observe(
                    viewOwner,
                    VerifyResultObserver(owner)
                )
            }
        } else {
            // Every failure counts. The first two only show a toast; the third resets the count to
            // 0 and starts a 60-second countdown on the action button. A success does not reset
            // the count here.
            owner.pendingState++
            if (owner.pendingState >= 3) {
                owner.pendingState = 0
                owner.actionButtonHelper.startCountdown(
                    ResourceHelper.getResString(R.string.login_reset_one_freeze_format),
                    60000L
                )
            }
            if (owner.isEmailMode) {
                showToastRes(R.string.login_input_email_or_verify_code_error)
            } else {
                showToastRes(R.string.login_input_phone_or_verify_code_error)
            }
        }
    }
}
