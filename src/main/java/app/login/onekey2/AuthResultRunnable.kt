/*
 * Runs on the UI thread after the SDK login returns. Null auth data is reported to the step
 * listener as step -1. Otherwise the data goes to the registered login callback together with a
 * LoginNotification, which later opens the main screen.
 */
package app.login.onekey2

import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.ui.LoginHost
import com.selmetix.sky.api.data.AuthData

class AuthResultRunnable(private val authData: AuthData?, private val callback: LoginStepListener?, private val extras: LoginArgs, private val fragment: OneKeyLoginFragment, private val host: LoginHost) : Runnable {
    override fun run() {
        val authData = authData
        val callback = callback
        val extras = extras
        val host = host

        if (authData == null) {
            callback?.onStepChanged(extras, -1)
        } else {
            val loginNotification = LoginNotification(host.hostActivity)
            val jumpParam = LoginArgs()
            LoginManager.loginCallback?.let {
                it.handleAuth(loginNotification, 2, authData, jumpParam)
            } ?: run {
                // With no registered callback, the flow finishes at once with empty args.
                loginNotification.onFinished(LoginArgs())
            }
        }
    }
}
