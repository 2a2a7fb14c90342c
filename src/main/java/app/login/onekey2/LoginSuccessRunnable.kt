/*
 * Posted by LoginNotification: it logs, then has the registered login callback open the main
 * screen with the given bundle; without a callback it only logs.
 */
package app.login.onekey2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.login.agreement.LoginManager
import app.util2.logTagged

class LoginSuccessRunnable(private val context: FragmentActivity, private val bundle: Bundle) : Runnable {
    override fun run() {
        val context = context
        val bundle = bundle

        logTagged("登录", "进入主界面")
        LoginManager.loginCallback?.openFragment(context, bundle)
    }
}
