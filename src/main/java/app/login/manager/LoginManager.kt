/*
 * Runs the login lifecycle for one shared manager: login() starts a Sky login, and initUserData
 * then copies the Sky auth data into the user, saves it, starts a config fetch and starts a task
 * group of subscription, trade-info and account tasks. Callers register a tag in pendingCallbacks,
 * and clearPending notifies and drops all of them when that group succeeds or fails. While
 * initializing is set, further initUserData calls only add their tag, so one setup run answers
 * every caller. clearLoginUser and checkLoginExpired go the other way: they turn off auto-login,
 * empty the session and send the user back to the login screen.
 */
package app.login.manager

import android.database.sqlite.SQLiteException
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.config.fetch.ConfigFetchCallback
import app.config.fetch.ConfigHolder2
import wind.logging.LogHelper2
import app.login.ui.LoginArgs
import app.sky2.ValueHolder
import app.trade.config.GlobalConfigRequest
import app.trade.request2.TradeResultListener
import app.session2.SessionManager
import app.support.PreferenceStore
import app.trade.AccountManager
import app.trade.callback.Action
import app.trade.callback.ResultListener
import app.util.AppUtils2
import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.loginhelper.SkyLoginHelper
import deposit.subscribe.SubscribeConfigTask
import deposit.subscribe.TaskGroup
import deposit.subscribe.TradeInfoTask
import deposit.subscribe.UserAccountTask
import deposit.subscribe.callback.TaskCallback
import java.util.Collections
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.product.model.JfireConfig
import wind.deposit.db.DepositDB

class LoginManager {
    @JvmField
    var taskGroup = TaskGroup(object : TaskCallback {
        override fun onSuccess() {
            clearPending(this@LoginManager)
        }

        override fun onError(code: Int) {
            LogHelper2.log("Login InitData Error>>$code")
            clearPending(this@LoginManager)
        }
    })

    @JvmField
    var initializing = false

    @JvmField
    var loggingIn = false

    @JvmField
    var userInfo: UserInfo? = null

    /**
     * Maps a Sky login error code to the text shown to the user and logs the pair under the login
     * tag. For example, 28 and 2 both give the wrong-account-or-password text (28 with a full
     * stop), and an unlisted code such as 5 falls to the generic login-failed text.
     */
    fun getLoginErrorMessage(errorCode: Int): String {
        val message: String = when (errorCode) {
            7 -> "此账号无法登录，请使用其他账号或重新注册"
            1 -> "登录失败，用户不存在"
            -3 -> "输入错误"
            28 -> "账号或密码错误."
            2 -> "账号或密码错误"
            -2 -> "网络异常"
            -1 -> "网络连接失败，请稍候重试"
            else -> "登录失败"
        }
        LogHelper2.logTagged("login", "loginerror", "$errorCode $message")
        return message
    }

    /** The name the screens use for getLoginErrorMessage. */
    fun getErrorMessage(errorCode: Int): String = getLoginErrorMessage(errorCode)

    /** True while no Sky login holds, so a page that needs one sends the user to log in. */
    val isLoginRequired: Boolean
        get() = !SkyLoginHelper.isLoggedIn()

    /** Drops the Sky login and the stored user, as the expired-login path does. */
    fun clearLoginState() {
        SkyLoginHelper.clearLoginState()
        clearLoginUser()
    }

    /** Tells the pages that the logged-in user's data changed (the home tabs reload on it). */
    fun notifyLoginChanged() {
        org.greenrobot.eventbus.EventBus.getDefault().post(wind.deposit.home.model.LoginStateEvent(true))
    }

    /** Logs the user in over Sky with its account and password; the answer reaches the screens' onSkyLoginResp. */
    fun login(user: UserInfo) {
        loggingIn = true
        // The password is sent as its lowercase MD5 hex digest, not in plain form; a null name or
        // password becomes an empty string first.
        SkyLoginHelper.doLogin(user.isAutoLogin, "86", user.loginName ?: "",
            EncryptUtils.encryptMD5ToString(user.pwd ?: "").lowercase(), "", HashMap(), null)
    }

    /** Signing out of the app clears the stored user as clearLoginUser does. */
    fun logout() = clearLoginUser()

    /**
     * Stores the user first so later steps that read userInfo see it. It then asks the account
     * service for the account details, and UserAccountListener gets the answer along with this
     * manager, the account id and the caller's listener.
     */
    fun loadAccountInfo(user: UserInfo, resultListener: ResultListener) {
        userInfo = user
        val accountID = user.accountID

        AccountManager.getInstance()
        AccountManager.service
            .getUserAccountInfo(UserAccountListener(this, accountID, resultListener))
    }

    /**
     * Called after a successful login. If Sky holds no auth data, it returns before filing the
     * tag, so that caller is never notified.
     */
    fun initUserData(tag: String, action: Action) {
        try {
            if (userInfo == null) userInfo = UserInfo()
            LogHelper2.logTagged("Log", "LoginManager","---登录成功initUserData初始化数据---" + userInfo!!.loginName)

            val authData = SkyProcessor.instance.authData ?: return
            // The tag is filed before the initializing check, so a caller arriving mid-run is
            // still notified when that run ends; filing the same tag twice keeps only the latest
            // action.
            pendingCallbacks[tag] = action

            if (initializing) {
                return
            }

            initializing = true
            userInfo!!.accountID =  authData.AccountID
            userInfo!!.userPhone = authData.UserPhone
            // The last login time is the auth date string followed directly by the time string,
            // with no separator.
            userInfo!!.lastLoginTime = StringBuffer().append(authData.date).append(authData.time).toString()
            userInfo!!.UserID = authData.UserID
            userInfo!!.loginName = authData.loginName
            userInfo!!.sessionId = authData.sessionId
            userInfo!!.isAnonymousUser = false
            // The filled user is published to the session and marked inited before it is saved, so
            // the stored user matches the session's.
            SessionManager.getInstance().userInfo = userInfo
            SessionManager.getInstance().inited = true
            DepositDB.getInstance().saveLoginUser(userInfo)
            LogHelper2.logTagged("Log", "LoginManager","---登录成功initUserData---" + userInfo!!.loginName)

            // Fetches the global config through the shared repository. ConfigFetchCallback
            // receives the result, parsed as JfireConfig, and the ValueHolder carries a text label
            // describing the request.
            val executor = ConfigHolder2.instance.repository
            val configApi = GlobalConfigRequest(executor)
            @Suppress("UNCHECKED_CAST")
            val callback = executor.TradeResultHandler(ConfigFetchCallback.INSTANCE as TradeResultListener<JfireConfig>, JfireConfig::class.java)
            val options = ValueHolder()
            options.value = "获取系统大全分类配置"
            executor.execute<JfireConfig>(configApi, callback, options)
            // Started last; finishing this group is what releases the callers filed above.
            initTaskGroup(userInfo!!)



            loggingIn = false
        } catch (e: SQLiteException) {
            e.printStackTrace()
            clearPending(this)
        }
    }
    /**
     * Returns at once when AppUtils2.isAvailable() is false. Otherwise it keeps the stored user
     * with auto-login turned off, empties the session token and user, and removes the saved bottom
     * and top tab choices. Failures are printed and swallowed, and the inner try lets the session
     * reset run even if the database step throws.
     */
    fun clearLoginUser() {
        if (!AppUtils2.isAvailable()) return
        try {
            try {
                val loginUser = DepositDB.getInstance().loginUser
                loginUser?.let {
                    it.isAutoLogin = false
                    DepositDB.getInstance().saveLoginUser(it)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            SessionManager.getInstance().token = ""
            SessionManager.getInstance().userInfo = null

            SessionManager.getInstance()
            SPUtils.getInstance("file_appinfo").getString("MARKET_TAB_KEY", "")

            // Here apply is Kotlin's scope function, not the preferences apply, so each removal is
            // written immediately by commit().
            PreferenceStore.getInstance().editor.apply {
                remove("savebottomtab_value").commit()
            }
            PreferenceStore.getInstance().editor.apply {
                remove("savetoptab_value").commit()
            }
            LogHelper2.logTagged("Log", "BottomTabRequester", "remove sp: savebottomtab_value")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    /**
     * Builds a new group on each call and runs the subscription-config, trade-info and
     * user-account tasks for the user. Success and error both go through clearPending, which
     * releases the waiting tags and resets initializing.
     */
    fun initTaskGroup(user: UserInfo) {
        initializing = true
        val taskGroup = TaskGroup(object : TaskCallback {
            override fun onSuccess() {
                clearPending(this@LoginManager)
            }

            override fun onError(code: Int) {
                LogHelper2.log("Login InitData Error>>$code")
                clearPending(this@LoginManager)
            }
        })
        taskGroup.addTask(SubscribeConfigTask(user))
        taskGroup.addTask(TradeInfoTask(user))
        taskGroup.addTask(UserAccountTask(user))
        taskGroup.start()
    }

    /**
     * Fills a trade account that lacks a certificate number or a real name with the masked values
     * from the user account, then saves the user. Both fields are overwritten even when only one
     * was empty, and nothing happens if either account is missing.
     */
    fun fillMaskedInfo() {
        val tradeAccount = userInfo!!.tradeAccount
        val userAccount = userInfo!!.userAccount
        if (tradeAccount != null &&
            (TextUtils.isEmpty(tradeAccount.certificateNumber) ||
                    TextUtils.isEmpty(tradeAccount.realName)) && userAccount != null
        ) {
            userInfo!!.tradeAccount.certificateNumber = userAccount.certificateNoMask
            userInfo!!.tradeAccount.realName = userAccount.userNameMask
            DepositDB.getInstance().saveLoginUser(userInfo)
        }
    }

    companion object {
        @JvmField
        var loginTag = ""

        @JvmField
        var lastCheckTime: Long = 0

        /**
         * Cleared at the start of checkLoginExpired.
         */
        @JvmField
        var checkPending = false

        @JvmField
        var isExpiredHandled = false

        /**
         * When this is false, checkLoginExpired skips the dialog, sets it back to true and opens
         * the login screen directly.
         */
        @JvmField
        var isFirstCheck = true

        /** Cleared when the user logs out from a web page. */
        @JvmField
        var needCheckNeedSetPwd = true

        /** Set when a web page's login-then-open finished (BaseWebActivity). */
        @JvmField
        var initialized = false

        /** Set when a web tab's login-then-open finished and the page should pick the login up (BaseWebFragment). */
        @JvmField
        var needSyncWebLogin = false

        @JvmField
        var instance: LoginManager? = null

        /** The Sky session id SessionManager last saved the session under. */
        @JvmField
        var lastSessionId: String? = null

        /**
         * Collections.synchronizedMap makes single puts and removes atomic, but iterating still
         * needs the map's own lock, which clearPending takes.
         */
        @JvmField
        val pendingCallbacks: MutableMap<String, Action> = Collections.synchronizedMap(HashMap())

        /**
         * Creates the manager on first use under a class lock, checking again inside the lock so
         * two racing callers end up with one manager.
         */
        @JvmStatic
        fun getInstance(): LoginManager {
            if (instance == null) {
                synchronized(LoginManager::class.java) {
                    if (instance == null) {
                        instance = LoginManager()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun clearPending(manager: LoginManager) {
            // The keys are copied under the map lock so callers filing tags at the same time
            // cannot break the loop; a tag filed after the copy waits for the next clearPending.
            val tagSet = synchronized(pendingCallbacks) { pendingCallbacks.keys.toList() }
            if (tagSet.isNotEmpty()) {
                // Every tag is handed to ListenerNotifier before any tag is removed.
                tagSet.forEach { tag -> ListenerNotifier.INSTANCE.accept(tag) }
                tagSet.forEach { tag -> pendingCallbacks.remove(tag) }
            }
            // Reset even when no tag was waiting, so the next initUserData starts a fresh run.
            manager.initializing = false
        }

        // 登录过期检查
        @JvmStatic
        fun checkLoginExpired() {
            checkPending = false
            val currentActivity = ActivityUtils.getTopActivity()
            if (!isFirstCheck) {
                isFirstCheck = true
                LoginManagerHelper.getInstance().launchLogin(currentActivity, LoginArgs())
                return
            }
            if (currentActivity is FragmentActivity) {
                val baseConfirmDialog = BaseConfirmDialog()
                val confirmListener = object : BaseConfirmDialog.ConfirmListener() {
                    override fun onConfirm(): Boolean {
                        // Unlike the toast branch, this branch clears only the stored user and not
                        // the Sky login state.
                        LoginManager.getInstance().clearLoginUser()
                        LoginManagerHelper.getInstance()
                            .launchLogin((currentActivity), LoginArgs())
                        return true
                    }
                }
                baseConfirmDialog.message = "登录信息已过期，请重新登录。"
                baseConfirmDialog.confirmText = null
                baseConfirmDialog.cancelText = ""
                baseConfirmDialog.title = null
                baseConfirmDialog.listener = confirmListener
                baseConfirmDialog.show(currentActivity)
            } else {
                ToastUtils.showShort("登录信息已过期，请重新登录。")
                LoginManagerHelper.getInstance()
                SkyLoginHelper.clearLoginState()
                getInstance().clearLoginUser()
                LoginManagerHelper.getInstance().launchLogin((currentActivity), LoginArgs())
            }
        }
    }
}
