/*
 * Step listener for binding a phone number during WeChat login. Step changes are only logged. On
 * finish, it calls onLoginDestroy on the host, then submits a mobile login with the normalized
 * country code, the code and number given at construction, and the step's otherInfo. The
 * WxBindCallback it passes carries the view model and the WeChat code taken from the fragment's
 * param.
 */
package app.login.onekey2

import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.util2.logTagged

internal class PhoneBindCallback(
    private val fragment: BindPhoneFragment,
    private val phoneNumber: String,
    private val verifyCode: String
) : LoginStepListener {
    override fun onStepChanged(
        extras: LoginArgs, errorCode: Int
    ) {
        logTagged("微信登录", "绑定手机号 notifyLoginBreak errorCode=$errorCode")
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val loginParams = fragment.param
        logTagged("微信登录", "绑定手机号 WxCode=${loginParams.weixinCode} sendTo=$phoneNumber")
        fragment.loginHost.onLoginDestroy()

        val viewModel = fragment.viewModel
        LoginManager.loginSupportConfig.wxConfig
        // A missing WeChat code becomes "", so the bind callback always receives a non-null
        // string.
        val wxCode = loginParams.weixinCode ?: ""

        // This is the normalized country code; mobileLogin takes it as its first argument.
        val state = viewModel.normalizeCountryCode()
        viewModel.loginRepository.mobileLogin(
            state,
            verifyCode,
            phoneNumber,
            jumpParam.otherInfo,
            login.callback.WxBindCallback(viewModel, "", wxCode)
        )
    }
}
