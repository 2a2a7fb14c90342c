/*
 * Supports login: it auto-logs in from cached last-login data through `SkyLoginHelper`, and it
 * routes login-flow navigation. `prepareLogin` installs a `LoginFlowCallback` as
 * `LoginManager.loginCallback`. It must run before `launchLogin`, which does nothing while that
 * callback is null. `LoginFlowCallback` opens `PrivacyActivity`, `LoginActivity`,
 * `HideSettingActivity` or `IndexActivity` depending on the step. `LoginResultCallback` adapts SDK
 * results to an `AutoLoginListener`.
 */
package wind.deposit.bussiness.interconnect.login.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.selmetix.log.activelog.ActiveLogger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper

import app.bootstrap.WindApp
import app.launch.AppLifecycleManager
import app.login.agreement.LoginManager
import login.agreement.AgreementMeta
import app.login.callback.LoginNavigator
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.sky2.ServerList
import app.core.sky.settings.AutoLoginListener
import app.core.sky.settings.LoginCache
import app.core.sky.settings.LoginResultListener

import wind.deposit.bussiness.interconnect.about.HideSettingActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity
import wind.deposit.home.IndexActivity

class LoginManagerHelper internal constructor() {

    companion object {
        @JvmField var instance: LoginManagerHelper? = null
        @JvmStatic
        fun getInstance(): LoginManagerHelper {
            // Double-checked creation: the outer check skips the lock once an instance exists, and
            // the inner check stops two waiting threads from both creating one. The field is
            // public, so callers can also replace it.
            if (instance == null) {
                synchronized(LoginManagerHelper::class.java) {
                    if (instance == null) {
                        instance = LoginManagerHelper()
                    }
                }
            }
            return instance!!
        }

        /** Makes sure the login pages have their navigator before the login screen opens. */
        @JvmStatic
        fun prepareLogin() {
            // Only fills an empty slot, so a navigator already installed elsewhere is kept.
            if (LoginManager.loginCallback == null) {
                LoginManager.loginCallback = LoginFlowCallback()
            }
        }
    }

    val keyOne = "YOUR_APP_KEY"
    val keyTwo = "YOUR_APP_SECRET"
    /**
     * The server address is picked once, on first access, and the same URL is returned afterwards.
     */
    val privacyUrl by lazy {
        val address = ServerList.getInstance().pickRandomAddress(ServerList.mobWftWebName)
        "$address/junitedweb/privacy/index.html?id=105"
    }

    fun autoLogin(callback: AutoLoginListener) {
        val helper = SkyLoginHelper
        val listener = LoginResultCallback(callback)

        // Starts the "autoLogin" log config that the `ActiveLogger.log` calls below write to.
        ActiveLogger.createConfig("autoLogin").enablePageChangedCache().setLevel(1).start()
        val cache = LoginCache.instance
        val info = cache.lastLoginInfo

        // The password check comes first, so cached info that qualifies for both uses password
        // login.
        if (info.isPasswordLogin) {
              ActiveLogger.log("autoLogin", "pwd 登录")
            val pwd: String = info.passwordMd5
            val account: String = info.account
            val lastAccount: String = info.session
            helper.doLogin(true, "86", account, pwd, lastAccount,
                    info.otherParams, SkyLoginHelper.AutoLoginCallback(5, listener))
        } else if (info.isTokenLogin()) {
              ActiveLogger.log("autoLogin", "token 登录")
            val deviceToken = info.token
            val secret = info.userId
            val openId = info.session
            // Passes the cached token, userId and session, in that order, to `visaLogin`.
            helper.visaLogin(deviceToken, secret, openId, info.otherParams, SkyLoginHelper.AutoLoginCallback(3, listener))
        } else {
              ActiveLogger.log("autoLogin", " 不能自动登录")
            // With no usable cached login, the listener fails at once with code 0 and no SDK call
            // is made.
            listener.onError(0, "不能自动登录")
        }
    }


    fun launchLogin(context: Context, loginParams: LoginArgs) {
        val callback = LoginManager.loginCallback
        // Passes false and 0 for the flag arguments. Nothing opens when no callback has been
        // installed.
        callback?.launchPage(context, false, 0, loginParams)
    }

    class LoginResultCallback(private val callback: AutoLoginListener) : LoginResultListener<String> {
        override fun onError(code: Int, msg: String?) {
            callback.onError(code, msg)

        }

        override fun onSuccess(data: String) {
            // The success payload string is ignored. Auth data is read from the `SkyProcessor`
            // singleton instead.
            val getAuthData = SkyProcessor.SingletonHolder.instance.authData
            callback.onLoginSuccess(getAuthData)

        }
    }

    class LoginFlowCallback : LoginNavigator {

        /**
         * Ignores the incoming args and finishes the step with fresh args. These carry a map of
         * "specificusertype" to the app channel under the key "login_other_info".
         */
        override fun showPage(helper: LoginStepListener, index: Int, loginParams: LoginArgs) {
            val other = LoginArgs()
            val params = HashMap<String, String>()
            // Throws if the app singleton is not yet created, so this step aborts instead of
            // sending a missing channel.
            val app = WindApp.instance ?: throw Exception("WindApp not init")
            params.put("specificusertype", app.config.channel)
            other.bundle.putSerializable("login_other_info", params)
            helper.onFinished(other)
        }

        override fun handleAuth(helper: LoginStepListener, index: Int, data: AuthData?, otherParams: LoginArgs) {
            // Completes the auth step at once with empty args.
            helper.onFinished(LoginArgs())
        }

        override fun showMessage(locale: String) {

        }

        /**
         * A meta id of 3 opens the page as the agreement, and any other id opens it as the policy.
         * Both send the meta's language-aware URL. Returns true once the page is started.
         */
        override fun handleLogin(context: Context, meta: AgreementMeta, isHtml: Boolean, fallbackMessage: Bundle?) : Boolean {

            context.startActivity(Intent(context, PrivacyActivity::class.java).apply {
                if (meta.id == 3) {
                    putExtra("type", "agreement")
                    putExtra("url", meta.getUrlWithLang())
                } else {
                    putExtra("type", "policy")
                    putExtra("url", meta.getUrlWithLang())
                }
            })
            return true
        }

        override fun launchPage(context: Context, fara1: Boolean, fara2: Int, flag: LoginArgs?) {
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                // Copies the args' bundle into the Intent extras. A null argument starts
                // `LoginActivity` with no extras.
                flag?.let { this.putExtras(it.bundle) }
            })
        }

        override fun canProceed(params: LoginArgs): Boolean {
            // Always reports that the flow cannot proceed.
            return false
        }

        override fun openActivity(context: Context, hideBundle: Bundle?) {
            val showIP = HideSettingActivity.hideSettingFlag
            context.startActivity(Intent(context, HideSettingActivity::class.java).apply {
                // Always opens the hidden settings with the site switch shown.
                this.putExtra("isSiteSwitchShow", true)
            })
        }

        override fun openFragment(loginActivity: FragmentActivity, hideBundle: Bundle?) {
            openLoginEntry(loginActivity, hideBundle)
        }


        override fun attachContainer(index: Int, fl: LinearLayout) {

        }


        override fun trackEvent(eventId: String, params: java.util.HashMap<String, String>) {

        }

        override fun openLoginEntry(context: Context, hideBundle: Bundle?) {
            // 首页已在栈顶、或登录页为结果而开时直接关闭登录页返回
            if (context is LoginActivity && (context.callingActivity != null || AppLifecycleManager.InstanceHolder.instance.topActivity?.javaClass == IndexActivity::class.java)) {
                context.setResult(Activity.RESULT_OK)
                context.finish()
                return
            }else {
                context.startActivity(Intent(context, IndexActivity::class.java).apply {
                    if (hideBundle != null)
                        this.putExtras(hideBundle)
                })
                return
            }
        }

    }
}
