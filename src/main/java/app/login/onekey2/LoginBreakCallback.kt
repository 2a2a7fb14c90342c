/*
 * Relays login step events: step changes are only logged, and a finish passes the step's bundle to
 * the global login callback to open a fragment.
 */
package app.login.onekey2

import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.util2.logTagged

internal class LoginBreakCallback(
    val flowController: OneKeyLoginFragment2
) : LoginStepListener {

    override fun onStepChanged(extras: LoginArgs, loginStepCode: Int) {
        logTagged("", " loginState notifyLoginBreak code=$loginStepCode")
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val activity = flowController.loginHost.hostActivity
        val bundle = jumpParam.bundle
        logTagged("", "")
        // Nothing opens when no login callback is set.
        LoginManager.loginCallback?.openFragment(activity, bundle)
    }
}
