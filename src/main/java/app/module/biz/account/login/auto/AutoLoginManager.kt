package app.module.biz.account.login.auto

import app.launch.AppLifecycleManager
import app.login.ui.LoginArgs
import com.selmetix.sky.loginhelper.AutoLoginCallback
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.interconnect.model.UserInfo

/**
 * Runs the start-up login with the stored last login (LoginManagerHelper.autoLogin) and keeps its
 * state for IndexActivity: whether it was started, whether it ended with the stored login refused.
 */
class AutoLoginManager private constructor() {

    /** Set once an automatic login has been started in this process. */
    @Volatile
    var autoLoginStarted = false

    /** source names the starter; loginUser is the saved user the session id goes to, if any. */
    fun autoLogin(source: String, loginUser: UserInfo?) {
        autoLoginStarted = true
        LoginManagerHelper.getInstance().autoLogin(AutoLoginCallback(this, loginUser))
    }

    companion object {
        private val instance = AutoLoginManager()

        /** The server refused the stored login; the next IndexActivity.onResume opens the login page. */
        @JvmField
        @Volatile
        var EXPIRED_HANDLED = false

        /** An automatic login succeeded; IndexActivity.onResume reloads its web page once. */
        @JvmField
        @Volatile
        var INITIALIZED = false

        @JvmStatic
        fun getInstance(): AutoLoginManager = instance

        @JvmStatic
        fun handleExpired() {
            EXPIRED_HANDLED = false
            val activity = AppLifecycleManager.InstanceHolder.instance.topActivity ?: return
            LoginManagerHelper.prepareLogin()
            LoginManagerHelper.getInstance().launchLogin(activity, LoginArgs())
        }
    }
}
