/*
 * Listens to the steps of a successful login. On each intermediate step, LoginAgreementHelper
 * binds extras to the args. The final step opens the next fragment through the external login
 * callback in the host activity, passing the args' bundle.
 */
package app.login.ui2

import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.util2.logTagged

// 登录结果回调类
class LoginSuccessCallback(val loginButtonHelper: LoginButtonHelper) :
    LoginStepListener {

    override fun onStepChanged(jumpParam: LoginArgs, currentStep: Int) {
        LoginAgreementHelper.bindExtras(this, jumpParam)
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val activity = loginButtonHelper.loginHost.hostActivity
        val extras = jumpParam.bundle

        logTagged("登录", "进入主界面")
        LoginManager.loginCallback?.openFragment(activity, extras)
    }
}
