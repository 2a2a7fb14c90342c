/*
 * Closes the owner's dialog, and only if login is required, clears the stored login state and
 * opens the SMS login screen.
 */
package app.privacy

import android.content.Intent
import app.login.manager.LoginManager
import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity

internal class LoginRedirectTask(private val owner: LoadingHelper) : Runnable {
    override fun run() {
        owner.dismissDialog()
        if (LoginManager.getInstance().isLoginRequired) {
            LoginManager.getInstance().clearLoginState()
            owner.context.startActivity(Intent(owner.context, SmsLoginActivity::class.java))
        }
    }
}
