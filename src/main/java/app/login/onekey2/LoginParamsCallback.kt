/*
 * Step listener holding a phone number and a code. Step changes are ignored. On finish, it calls
 * the fragment view model's loginWithPassword with that phone, that code and the step's otherInfo.
 */
package app.login.onekey2

import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.meta.PhoneLoginMeta

internal class LoginParamsCallback(
    private val fragment: CheckDeviceFragment,
    private val params: PhoneLoginMeta
) : LoginStepListener {
    override fun onStepChanged(
        extras: LoginArgs,
        errorCode: Int
    ) {
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val viewModel = fragment.viewModel
        viewModel.loginWithPassword(
            params.phone,
            params.verifyCode, jumpParam.otherInfo
        )
    }
}
