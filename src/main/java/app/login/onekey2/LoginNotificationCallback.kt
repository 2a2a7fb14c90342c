/*
 * Step listener used by VerifyResultObserver. Step changes are ignored. On finish, it passes the
 * host activity and the step's bundle to the configured login callback's openLoginEntry, and does
 * nothing if no callback is set.
 */
package app.login.onekey2

import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs

class LoginNotificationCallback(private val fragment: CheckDeviceFragment) : LoginStepListener {
    override fun onStepChanged(
        extras: LoginArgs,
        errorCode: Int
    ) {
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val activity = fragment.loginHost.hostActivity
        val bundle = jumpParam.bundle

        val navigator = LoginManager.loginCallback
        navigator?.openLoginEntry(activity, bundle)
    }
}
