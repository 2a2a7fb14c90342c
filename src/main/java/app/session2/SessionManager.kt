package app.session2

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.sky.SkyProcessor
import app.config.ScreenController
import app.sky2.ServerList
import app.login.manager.LoginManager
import app.trade.request.SessionSaveRequest
import app.site.SiteConfig
import upload.DebugConfig
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.product.model.JfireConfig

/**
 * 会话管理者
 */
class SessionManager {
    var isReady = false

    /** True while a logout is taking the user to the login page; web tabs then skip that login's result. */
    var isLogoutJump = false

    /** Set once an SMS login has finished and handed its result back. */
    @JvmField
    var loginFinished = false

    init {
        HashMap<String, String?>()
    }

    @JvmField
    var lastUpdateTime = 0L

    //会话变化时重新保存
    var token: String? = null
        get() {
            // Reading token has a side effect: when SkyProcessor.instance.sessionID differs from
            // LoginManager.lastSessionId, the new value is recorded and the session saved once.
            if (!TextUtils.equals(LoginManager.lastSessionId, SkyProcessor.instance.sessionID)) {
                LoginManager.lastSessionId = SkyProcessor.instance.sessionID
                SessionSaveRequest.INSTANCE.saveSession()
            }
            return field
        }
    @JvmField
    var userInfo: UserInfo? = null
    fun getUserInfo(): UserInfo? = userInfo
    fun setUserInfo(info: UserInfo?) {
        userInfo = info
    }
    var sid: String? = null

    /** The risk survey state, reset when the account screen opens the survey. */
    @JvmField
    var riskState: app.core.module.risk.state.RiskState? = null
    var config: JfireConfig? = null
    var inited = false

    /** Server clock minus local clock in ms, set by the clock sync. */
    @JvmField
    var serverTimeOffset = 0L

    /** The coupon receive URL from GetReceiveUrl (read under this name by the receive-coupon dialog). */
    @JvmField
    var cachedSessionId: String? = null

    //拼接 userId、sessionId 和 site 参数
    fun buildUrl(url: String?, withCustomerId: Boolean): String? {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        val sessionManager = SessionManager.getInstance()
        if (sessionManager.userInfo == null) {
            return url
        }
        var returnUrl: String? = url
        // Only the first parameter joins with "?", unless the url already has a query; e.g. "h/p"
        // becomes "h/p?userId=<v>&site=<s>".
        if (url!!.contains("?")) {
            returnUrl += "&userId=" + SkyProcessor.instance.userId
        } else {
            returnUrl += "?userId=" + SkyProcessor.instance.userId
        }
        if (!TextUtils.isEmpty(SkyProcessor.instance.sessionID)) {
            returnUrl += "&sessionId=" + SkyProcessor.instance.sessionID
        }
        val site = SiteConfig.buildCurrentUrl(withCustomerId)
        val pushUrl = ServerList.getInstance().pickRandomAddress("fundgateway")
        if (DebugConfig.debugEnabled) {
            ToastUtils.showShort("url : $pushUrl")
        }
        // A non-empty "fundgateway" address takes precedence over the SiteConfig site.
        returnUrl += if (TextUtils.isEmpty(pushUrl)) {
            "&site=$site"
        } else {
            "&site=$pushUrl"
        }
        return returnUrl
    }

    val defaultChannel: Int
        get() {
            // Only the first base config entry is read; -1 means no usable config.
            if (config != null && config!!.mBaseCfgInfo != null && config!!.mBaseCfgInfo.size != 0) {
                return config!!.mBaseCfgInfo.get(0).DEFAULT_CHANNEL.toInt()
            }
            return -1
        }

    /**
     * A user with an empty sessionId counts as both logged out and logged in.
     */
    val isLoggedOut: Boolean
        get() = userInfo == null || TextUtils.isEmpty(userInfo!!.sessionId)


    val isLoggedIn: Boolean
        get() = userInfo != null

    val isCouponEnabled: Boolean
        get() {
            // Any COUPON value other than "0", including null, enables coupons.
            if (config != null && config!!.couponServerSetting != null && "0" != config!!.couponServerSetting.COUPON) {
                return true
            }
            return false
        }

    companion object {
        @JvmField
        var instance: SessionManager? = null

        @JvmField
        var client: ScreenController? = null

        @JvmStatic
        fun getInstance(): SessionManager {
            if (instance == null) {
                instance = SessionManager()
            }
            return instance!!
        }
    }
}
