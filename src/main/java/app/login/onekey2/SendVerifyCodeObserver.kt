/*
 * On a successful third-party verification state, asks the view model to send a reset-password
 * code for the form's account, then logs a user action named after the email or phone channel.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import com.selmetix.login.function.LoginUserAction

class SendVerifyCodeObserver(val owner: ResetPwdStep1Fragment) : Observer<Any> {

    override fun onChanged(value: Any) {
        // Any other value type throws ClassCastException.
        val resetPwdVerifyCodeTask = value as VerifyState
        if (resetPwdVerifyCodeTask.isSuccess) {
            owner.viewModel.visaResetPwdSendVerifyCode(
                owner.isEmailVerify,
                owner.phoneVerifyViewHelper.account,
                owner.phoneVerifyViewHelper.phoneLocked,
                resetPwdVerifyCodeTask.sessionHolder
            )
            LoginUserAction.dispatch(
                if (owner.isEmailVerify) "emailSendVerifyCode" else "phoneSendVerifyCode"
            )
        }
    }
}
