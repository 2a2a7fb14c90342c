/*
 * When the LoginManager flow ends, onFinished sends the form's account and code, plus
 * jumpParam.otherInfo, to loginWithSms.
 */
package app.login.onekey2

import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import wind.deposit.R

/**
 * 登录后跳转
 */
internal class PhoneLoginJumpCallback(private val fragment: PhoneLoginFragment) :
    LoginStepListener {

    override fun onStepChanged(loginParam: LoginArgs, currentStep: Int) {
        super.onStepChanged(loginParam, currentStep)
    }

    override fun onFinished(jumpParam: LoginArgs) {
        fragment.viewModel.loginWithSms(
            fragment.phoneVerifyViewHelper.account,
            fragment.phoneVerifyViewHelper.verifyCode,
            jumpParam.otherInfo
        )
        // The slow-network tip shows once the request is issued; PhoneStateObserver hides it on
        // the next loginState change.
        fragment.loadingHelper?.show(fragment.getString(R.string.login_network_slow))
    }

}
