/*
 * Page that starts one-key login as soon as its views are bound; it has no form of its own. When
 * SiteManager.loginType is 2, it shows the login_onekey_unavailable text and returns to the
 * configured initial page. Otherwise it starts the SDK flow with OneKeyLoginCallback. Every
 * failure is routed to a listener that logs, returns to the initial page and dismisses the
 * authorization page.
 */
package app.login.onekey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.global.AppGlobals
import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.onekey.OneKeyLoginHelper
import app.util2.ClickThrottle
import app.util2.logTagged
import app.util2.showToast
import app.login.server.SiteManager
import wind.deposit.R

class OneKeyLoginFragment : BaseLoginFragment() {

    override fun getPageId(): Int = 2

    override fun bindViews(rootView: View) {
        if (SiteManager.loginType == 2) {
            var unavailableText = ""
            try {
                // Prefers AppGlobals.context; if the lookup throws, the toast text stays empty.
                unavailableText = (AppGlobals.context ?: LoginManager.context).getString(R.string.login_onekey_unavailable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showToast(unavailableText)
            loginHost.applyResult(LoginManager.loginSupportConfig.initialPage, false, null)
        } else {
            val host = loginHost
            val extras = LoginArgs()
            extras.fragmentType = 2
            val listener = object : LoginStepListener {
                override fun onStepChanged(extras: LoginArgs, step: Int) {
                    logTagged("一键登录", "失败 error=$step")
                    loginHost.applyResult(LoginManager.loginSupportConfig.initialPage, false, null)
                    OneKeyLoginHelper.SingletonHolder.INSTANCE.dismissAuthPage()
                }

                override fun onFinished(jumpParam: LoginArgs) {
                }
            }
            // Paired with onLoginResume, which the callback's error paths and onPause call.
            host.onLoginDestroy()
            val agent = OneKeyLoginHelper.SingletonHolder.INSTANCE
            val callback = OneKeyLoginCallback(this, host, listener, extras)
            // 判断环境是否支持一键登录
            if (!agent.isSdkAvailable()) {
                // Takes the same error path as an SDK failure, so the listener sends the user back
                // to the initial page.
                callback.error(-1, "当前不支持一键登录")
            } else {
                // A throttled call starts nothing, so the host is not resumed until onPause.
                if (!ClickThrottle.isThrottled()) {
                    agent.startOneKeyLogin(host, callback, 5)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fragment_onekey, container, false)
    }

    override fun onPause() {
        super.onPause()
        loginHost.onLoginResume()
    }

    companion object {
        const val pageIndex = 0
    }
}
