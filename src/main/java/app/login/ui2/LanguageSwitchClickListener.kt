/*
 * On click, asks the login callback to show the other language code: "cn" when the current
 * language is "en", otherwise "en". Nothing happens when no callback is set.
 */
package app.login.ui2

import android.view.View
import app.login.agreement.LoginManager
import login.ui.LoginLanguage

object LanguageSwitchClickListener :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (LoginManager.loginCallback != null) {
            if ("en" == LoginLanguage.language) {
                LoginManager.loginCallback!!.showMessage("cn")
            } else {
                LoginManager.loginCallback!!.showMessage("en")
            }
        }
    }
}
