/*
 * Starts logins and relays status callbacks from the Sky login helper, keeping the shared login
 * configuration in one process-wide object. startLogin stores the chosen type in memory and in
 * preferences, queues a device-id task, dispatches a named user action and then asks loginCallback
 * to show the page. The private listener returned by skyLoginListener forwards most events to
 * loginListener. It opens the login page itself after a failed auto login or when a login is
 * required, and it reports agreement consent after a successful login. The lateinit fields must be
 * assigned before either path runs.
 */
package app.login.agreement

import android.annotation.SuppressLint
import android.app.Application

import com.selmetix.init.config.SkyServerBlock
import com.selmetix.login.agreement.ReportUserAgreedRequestCall
import com.selmetix.login.constant.model.AgreementConfig
import com.selmetix.login.constant.model.CommonConfig
import com.selmetix.login.function.LoginUserAction
import com.selmetix.sky.SkyProcessor

import app.launch.AppLifecycleManager
import app.login.callback.LoginNavigator
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.ui.country.CountryIndexHolder
import app.login.dispatch.FunctionInvokeTask
import app.login.onekey2.LoginTypes
import app.sky2.ValueHolder
import app.support.DomainLoop
import app.support.PreferenceStore
import app.device.id.DeviceIdentifier
import app.util2.logMessage
import app.sky2.listener.SkyStatusListener
import app.sky2.network.NetworkStatus
import app.sky2.status.NetStatusDispatcher
import login.agreement.AgreementStore
import login.agreement.PrivacyAgreeRequest
import login.ui.builder.DialogBuilder
import login.ui.config.LoginSupportConfig
import login.ui.config.WebUrlConfig

@SuppressLint("StaticFieldLeak")
object LoginManager {
    /**
     * Read by startLogin and onLoginRequired, so using either before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Application
    /**
     * When null, startLogin ends the step at once, and both page launches in the listener are
     * skipped.
     */
    var loginCallback: LoginNavigator? = null
    var dialogBuilderMap: MutableMap<Int, DialogBuilder> = LinkedHashMap()
    var agreementChecked = false
    lateinit var agreementConfig: AgreementConfig
    lateinit var commonConfig: CommonConfig
    var countryCodeConfig = CountryIndexHolder()
    var verifyConfig = WebUrlConfig()
    lateinit var loginSupportConfig: LoginSupportConfig
    var isInit = false
    var isSupportMoreLanguage = false
    var loginListener: SkyStatusListener? = null

    internal fun startLogin(listener: LoginStepListener, loginType: Int, args: LoginArgs) {
        val supportConfig = loginSupportConfig
        logMessage("保存当前登录类型${loginType}")
        // Both page launches in defaultListener pass this in-memory value as fragmentType, so a
        // failed auto login reopens the last used login type.
        supportConfig.lastLoginType = loginType
        val instance = PreferenceStore.getInstance()
        // The type is saved under "_login_last_type_" and written with commit, which is
        // synchronous, before the login flow continues.
        instance.editor.putInt("_login_last_type_", loginType)
        instance.editor.commit()
        DomainLoop.runOnLoop(
            FunctionInvokeTask(
                "loginAction",
                "deviceId" to DeviceIdentifier.loadDeviceId(context),
                "uuid" to SkyProcessor.SingletonHolder.instance.deviceId
            )
        )
        // Any type without a branch here dispatches no user action but still reaches showPage.
        when (loginType) {
            LoginTypes.ACCOUNT_PWD_LOGIN -> LoginUserAction.dispatch("accountLogin")
            1 -> LoginUserAction.dispatch("phoneNumberLogin")
            2 -> LoginUserAction.dispatch("oneKeyLogin")
            20 -> LoginUserAction.dispatch("wxLogin")
        }
        // With no navigator set, listener.onFinished gets a fresh empty LoginArgs and no page is
        // shown.
        loginCallback?.let {
            it.showPage(listener, loginType, args)
        } ?: run { listener.onFinished(LoginArgs()) }
    }

    /** What the Sky login helper is given: [loginListener] wrapped with the login-page handling. */
    val skyLoginListener: SkyStatusListener
        get() = defaultListener

    /**
     * Callbacks read loginListener when they run, so a listener assigned after this object was
     * handed to the Sky helper still receives events.
     */
    private val defaultListener = object : SkyStatusListener {
        // This event is neither handled nor forwarded to loginListener.
        override fun onImSkyStatusChange(status: Int, detailMsg: String?) {}

        override fun onInterruptFirstLoginCall(autoLogin: Boolean, resultCode: Int): Boolean {
            // Example: autoLogin true with resultCode 3 opens the login page here and returns true
            // without asking loginListener. A resultCode of 0 or below falls through to the app
            // listener.
            if (autoLogin && resultCode > 0) {//自动登录失败，跳转登录页
                logMessage(" onInterruptFirstLoginCall code=$resultCode")
                val activity =
                    AppLifecycleManager.InstanceHolder.instance.getCurrentActivity() ?: context
                val loginArgs = LoginArgs()
                loginArgs.bundle.putInt("login_error_code", 99)
                loginArgs.bundle.putInt("LOGIN_RESULT_CODE", resultCode)
                loginArgs.fragmentType = loginSupportConfig.lastLoginType
                loginCallback?.launchPage(activity, false, 0, loginArgs)
                // Returns true even when loginCallback is null and no page was launched.
                return true
            }
            // Without a loginListener, the interrupt is declined by returning false.
            return loginListener?.onInterruptFirstLoginCall(autoLogin, resultCode) ?: false
        }

        override fun onNetWorKStatusChange(
            clientId: NetworkStatus,
            networkStatus: Int,
            rtt: Int,
        ) {
            loginListener?.onNetWorKStatusChange(clientId, networkStatus, rtt)
        }

        override fun onSkyLoginResp(resultCode: Int) {
            // loginListener is told first, whatever the code, and the consent report below follows
            // only for code 0.
            loginListener?.onSkyLoginResp(resultCode)
            if (resultCode == 0) {
                // Both conditions are needed, the feature flag and a dialog shown in this session;
                // otherwise nothing is reported.
                if (agreementConfig.enableSdkUpdateAgreement && AgreementStore.dialogShownInSession) {
                    val userPrivacyMata = agreementConfig.userPrivacyMata
                    logMessage("隐私协议：用户授权上报")
                    // The last request field is passed as an empty string, and the response goes
                    // to ReportUserAgreedRequestCall on the main thread.
                    PrivacyAgreeRequest()
                        .setRequestData(
                            SkyProcessor.SingletonHolder.instance.accountId, //accountId
                            agreementConfig.customUserType,
                            userPrivacyMata.id,//协议ID
                            agreementConfig.platformType,//平台编号
                            userPrivacyMata.version,//协议版本号
                            ""
                        )
                        .setAppClass(2909).setCommandId(19565)
                        .setListener(ReportUserAgreedRequestCall(null))
                        .setSkyLog(ValueHolder("查询隐私协议确认"))
                        .setOnMainThread(true).postRequest()
                }
            }
        }

        override fun onSkySiteChanged(from: SkyServerBlock, to: SkyServerBlock) {
            loginListener?.onSkySiteChanged(from, to)
        }

        override fun onSkyStatusChange(status: Int, detail: String?) {
            loginListener?.onSkyStatusChange(status, detail)
        }

        override fun onSpeedStatusChange(status: Int, detail: String) {
            loginListener?.onSpeedStatusChange(status, detail)
        }

        override fun onSessionChanged(sessionId: String) {
            loginListener?.onSessionChanged(sessionId)
        }

        override fun onLoginRequired(errorCode: Int, resultCode: Int): Boolean {
            // An app listener that returns true handles the event fully and suppresses the default
            // page launch.
            if (loginListener?.onLoginRequired(errorCode, resultCode) == true) {
                return true
            }
            val appContext = context
            val loginArgs = LoginArgs()
            // Unlike the auto-login path, this always launches from the Application context and
            // sets ClearTaskFlag in the bundle.
            loginArgs.bundle.putBoolean("ClearTaskFlag", true)
            loginArgs.bundle.putInt("login_error_code", errorCode)
            loginArgs.bundle.putInt("LOGIN_RESULT_CODE", resultCode)
            loginArgs.fragmentType = loginSupportConfig.lastLoginType
            loginCallback?.launchPage(appContext, false, 0, loginArgs)
            // Returns true whether or not loginCallback was set.
            return true
        }

        override fun onCosmosStatusChange(status: Int, detail: String?) {
            // Not forwarded to loginListener. Only the default handling runs.
            NetStatusDispatcher.onCosmosStatusChange(this, status, detail)
        }
    }
}
