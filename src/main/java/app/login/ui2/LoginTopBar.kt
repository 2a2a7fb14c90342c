/*
 * Sets up the top bar of a login page. A close button appears only when the page's login type is
 * supported and the config allows it. A language toggle appears only once the agreement is
 * checked.
 */
package app.login.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.agreement.LoginManager
import app.login.ui.LoginHost
import login.ui.LoginLanguage
import wind.deposit.R

class LoginTopBar(
    val host:LoginHost,
    loginType: Int,
    topView: ViewGroup
) {
    init {
        // 展示登录关闭按钮
        if (LoginManager.loginSupportConfig.isLoginTypeSupported(loginType) && LoginManager.commonConfig.isShowClosedIcon) {
            val closeView = topView.findViewById<View>(R.id.login_top_close)
            closeView.visibility = View.VISIBLE
            // The listener reads host and loginType back from this bar when it is clicked.
            closeView.setOnClickListener(TopCloseClickListener(loginType, this))
        }

        // 展示语言切换按钮
        if (LoginManager.agreementChecked) {
            val languageView = topView.findViewById<TextView>(R.id.login_top_language)
            languageView.textSize =15f
            languageView.visibility = View.VISIBLE
            // The label names the language a tap switches to, so it reads 中文 while English is
            // active and En otherwise.
            languageView.text=if ("en"==LoginLanguage.language) "中文" else "En"
            languageView.setOnClickListener(LanguageSwitchClickListener)
        }
    }
}
