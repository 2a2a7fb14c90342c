/*
 * Runs login and the account requests made before login for a client built on SkyProcessor, and
 * keeps the resulting login state in one shared place. The password, mobile and visa entry points
 * each build a LoginMeta and queue either an AppStartLoginTask or a SafeLoginTask on SkyProcessor
 * through runAtFront. The caller's LoginCallback is wrapped in a callback that stores a LoginInfo
 * in LoginInfoHolder, and as JSON under "AUTO_LOGIN_INFO_KEY", when a login succeeds; it clears
 * both when a positive error code arrives. Verification-code, account-check, password-reset and Wx
 * requests go through typed RequestBundle subclasses, and the Wx login handler also writes login
 * state. Connection and status events update the shared sessionId and are passed on to
 * loginListener, and the helper functions at the end turn numeric codes into user-facing text.
 */
package com.selmetix.sky.loginhelper

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.activelog.ActiveLogger
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.data.AccountExistResponse
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse
import com.selmetix.sky.loginhelper.data.MobileVerifyModel
import com.selmetix.sky.loginhelper.data.ResetPwdRequest
import com.selmetix.sky.loginhelper.data.ResetPwdSmsMessage
import com.selmetix.sky.loginhelper.data.ResetPwdVerifyRequest
import com.selmetix.sky.loginhelper.data.SendSMSMessage
import com.selmetix.sky.loginhelper.data.SkyCheckPhoneRequest
import com.selmetix.sky.loginhelper.data.SmsMessage28236
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse
import com.selmetix.sky.loginhelper.data.wx.WxBindingRequest
import com.selmetix.sky.protocol.processor.IRequestCall
import com.selmetix.sky.protocol.processor.RequestBundle
import app.sky2.AddProcessorListenerTask
import app.sky2.AppStartLoginTask
import app.sky2.SafeLoginTask
import app.sky2.SocketConnectionManager
import app.sky2.ValueHolder
import app.sky2.status.NetStatusListener
import app.core.sky.settings.AccountLoginMeta
import app.core.sky.settings.LoginCache
import app.core.sky.settings.LoginInfo
import app.core.sky.settings.LoginInfoHolder
import app.sky2.listener.SkyStatusListener
import app.core.sky.settings.MobileLoginMeta
import app.update.callback.ResultCallback
import app.core.sky.settings.SettingsConstants
import app.core.sky.settings.VisaLoginMeta
import app.login.LoginCallback
import app.login.agreement.LoginAgreementHelper
import app.login.meta.LoginMeta
import app.login.server.SiteManager
import app.support.LiteCache
import app.support.ResourceHelper
import app.device.id.DeviceIdentifier
import app.sky2.client.listener.ClientListener
import sky.client.SkyClient
import sky.client.listener.ConnectionListener
import wind.deposit.R

/**
 * One process-wide instance serves both as the login API and as the connection and status
 * listener, so its sessionId and loginListener are shared by every caller.
 */
object SkyLoginHelper : NetStatusListener, ClientListener, SettingsConstants {

    /**
     * Receives the forwarded status, kick-out and session-change events. While it is null those
     * events are dropped, and onInterruptFirstLoginCall answers false.
     */
    var loginListener: SkyStatusListener? = null

    /**
     * Set by AutoLoginCallback, by a successful Wx login and by status-0 events, and reset to null
     * by clearLoginState. onSkyStatusChange compares it with the processor's current id to decide
     * whether to report a session change.
     */
    var sessionId: String? = null

    init {
        // This block runs once, on the object's first access, so the listeners are not registered
        // until something touches SkyLoginHelper.
        SocketConnectionManager.Holder.instance.addListener(this)// 添加服务状态监听(获取SessionId会用到)
        // A zero delay still posts the task to the main thread's queue, so the processor listener
        // is added after init returns and not during it.
        ThreadUtils.runOnUiThreadDelayed(
            AddProcessorListenerTask(SkyProcessor.getInstance(), this),
            0
        )
    }

    /**
     * Drops the in-memory session and the current LoginInfo, removes the persisted auto-login
     * JSON, and then reports onError(0, 0) to SkyProcessor.
     */
    fun clearLoginState(){
        sessionId = null
        LoginInfoHolder.setCurrent (LoginInfo())
        LiteCache.remove("AUTO_LOGIN_INFO_KEY")
        SkyProcessor.getInstance().onError(0, 0)
    }

    /**
     * The loginType given here is stored in the saved LoginInfo by AuthLoginCallback. The
     * autoLogin flag inside the meta decides whether the start-up task or the normal SafeLoginTask
     * runs.
     */
    fun startLogin(loginType: Int, loginMeta: LoginMeta, callback: LoginCallback?) {
        val authCallback = AuthLoginCallback(callback, loginType, loginMeta)
        if (loginMeta.meta.autoLogin) {
            Logger.getInstance().writeLog("sky_connect", " start autoSafeLoginAppStart async")
            SkyProcessor.getInstance().runAtFront(AppStartLoginTask(SkyProcessor.getInstance(), loginMeta, authCallback))
        } else {
            SkyProcessor.getInstance().runAtFront(SafeLoginTask(SkyProcessor.getInstance(), loginMeta, authCallback))
        }
    }

    /**
     * errorCode is not a failure code. It is passed as currentCode to getLoginErrorMessage to
     * choose which message applies. For example, errorCode 5 with a server code of 1 yields the
     * account_password_error text.
     */
    class AutoLoginCallback constructor(
        val errorCode: Int,
        val callback: ResultCallback<String>?
    ) : LoginCallback {

        override fun onSuccess(data: AuthData?) {
            // The shared sessionId is overwritten even when the new value is null or empty. An
            // empty session is then sent down the error path with code -1.
            val sessionId = data?.sessionId
            SkyLoginHelper.sessionId = sessionId
            if (TextUtils.isEmpty(sessionId)) {
                ActiveLogger.endLog("autoLogin", "登录失败")
                this.onError(-1)
                return
            }
            // The non-null assertion holds because the isEmpty check above has already returned
            // for a null value.
            callback?.onSuccess(SkyLoginHelper.sessionId!!)
            ActiveLogger.endLog("autoLogin", "登录成功")
        }

        override fun onError(errorCode: Int) {
            // Example: with this.errorCode 1 and a server code of 801, the caller gets
            // verifycode_error. With this.errorCode 5 and code 801, the caller gets an empty
            // string.
            callback?.onError(errorCode, SkyLoginHelper.getLoginErrorMessage(this.errorCode, errorCode))
            ActiveLogger.endLog("autoLogin", "登录失败")
        }

    }

    /**
     * Account login differs from startLogin by using AccountLoginCallback. That callback saves the
     * LoginInfo with loginType 5 and can store the account and password hash when no token is
     * returned.
     */
    fun doLogin(
        isAutoLogin: Boolean,
        areaCode: String,
        account: String,
        passwordMd5: String,
        session: String,
        otherParam: Map<String, String>,
        callback: LoginCallback?
    ) {
        val loginMeta = LoginMeta()
        loginMeta.updateMeta(
            AccountLoginMeta(
                isAutoLogin,
                account,
                passwordMd5,
                areaCode,
                session,
                otherParam
            )
        )
        val loginCall = AccountLoginCallback(
            callback,
            otherParam,
            account,
            passwordMd5
        )
        // Uses the same task choice as startLogin, but the flag comes from the parameter instead
        // of the meta.
        if (isAutoLogin) {
            Logger.getInstance().writeLog("sky_connect", " start autoSafeLoginAppStart async")
            SkyProcessor.getInstance().runAtFront(AppStartLoginTask(SkyProcessor.getInstance(), loginMeta, loginCall))
        } else {
            SkyProcessor.getInstance().runAtFront(SafeLoginTask(SkyProcessor.getInstance(), loginMeta, loginCall))
        }
    }

    //region 密码登录

    class AccountLoginCallback constructor(
        private val callback: LoginCallback?,
        private val otherParams: Map<String, String>,
        private val account: String,
        private val passwordMd5: String
    ) : LoginCallback {
        /**
         * The wrapped callback hears onSuccess before anything is cached. A null data triggers
         * only onError(-1).
         */
        override fun onSuccess(data: AuthData?) {
            // The caller is told about success first. The LoginInfo below is stored only after
            // that, so code in the caller's onSuccess still sees the previous LoginInfoHolder
            // value.
            data?.let { callback?.onSuccess(it) }
            if (data != null) {
                val token = data.token
                // A returned token is saved with the user id. Without a token, the branch below
                // saves the account and password hash instead, so the stored JSON holds whichever
                // credential is available.
                if (token != null) {
                    // String concatenation turns the numeric id into text. For example, UserID 42
                    // is stored as "42".
                    val userId = "" + data.UserID
                    val loginInfo = LoginInfo()
                    loginInfo.token = token
                    loginInfo.userId = userId
                    loginInfo.loginType = 5
                    // A missing session id is stored as an empty string and not as null.
                    loginInfo.session = data.sessionId?:""
                    loginInfo.otherParams.putAll(otherParams)
                    LiteCache.putString("AUTO_LOGIN_INFO_KEY", LoginInfo.toJson(loginInfo))
                    LoginInfoHolder.setCurrent( loginInfo)
                } else {
                    val session = data.sessionId?:""
                    val loginInfo = LoginInfo()
                    loginInfo.account = account
                    loginInfo.passwordMd5 = passwordMd5
                    loginInfo.session = session
                    loginInfo.loginType = 5
                    loginInfo.otherParams.putAll(otherParams)
                    LiteCache.putString("AUTO_LOGIN_INFO_KEY", LoginInfo.toJson(loginInfo))
                    LoginInfoHolder.setCurrent( loginInfo)
                }
            } else {
                callback?.onError(-1)
            }
        }

        /**
         * The caller is told before any state changes. Only positive codes wipe the saved login:
         * code 3 clears it, while -1 or 0 keep the cached LoginInfo and auto-login JSON.
         */
        override fun onError(errorCode: Int) {
            callback?.onError(errorCode)
            if (errorCode > 0) {
                LoginInfoHolder.setCurrent( LoginInfo())
                LiteCache.remove("AUTO_LOGIN_INFO_KEY")
            }
        }
    }

    /**
     * Always a manual login with an empty session string, so the SafeLoginTask path is taken.
     */
    override fun passwordLogin(
        areaCode: String,
        account: String,
        passwordMd5: String,
        otherParam: Map<String, String>,
        callback: LoginCallback?
    ) {
        doLogin(false, areaCode, account, passwordMd5, "", otherParam, callback)
    }

    //endregion

    //region 快捷登录

    override fun mobileLogin(
        areaCode: String,
        verifyCode: String,
        mobile: String,
        otherParam: Map<String, String>,
        callback: LoginCallback?
    ) {
        // Login type 1 marks a mobile verification-code login. Because it goes through startLogin,
        // the saved LoginInfo is filled by AuthLoginCallback.
        val mobileMeta = LoginMeta()
        mobileMeta.updateMeta(MobileLoginMeta(mobile, verifyCode, areaCode, otherParam))
        startLogin(1, mobileMeta, callback)
    }

    //endregion

    //region visa登录

    override fun visaLogin(
        visaToken: String,
        userId: String,
        session: String,
        otherParam: Map<String, String>,
        callback: LoginCallback?
    ) {
        // Login type 3 marks a visa login. The given session string is carried inside the meta,
        // and the autoLogin flag of VisaLoginMeta picks the task.
        val meta = LoginMeta()
        meta.updateMeta(VisaLoginMeta(visaToken, userId, session, otherParam))
        startLogin(3, meta, callback)
    }

    //endregion

    //region 验证码相关发送、校验、新设备验证等。

    override fun sendResetPwdSmsOrEmail(
        smsMessage: ResetPwdSmsMessage,
        call: IRequestCall<BaseResponse>?
    ) {
        // Each verification request below follows the same pattern: set the app class and command
        // id, a single-object response, delivery on the main thread and a log label, then post
        // with postRequestBeforeLogin. This listener passes results and errors on unchanged.
        ResetPwdSmsBundle()
            .setAppClass(2909)
            .setCommandId(8314)
            .isListResponse(false)
            .setSkyLog(ValueHolder("重置密码前发送验证码"))
            .setOnMainThread(true)
            .setRequestData(smsMessage)
            .setListener(object : IRequestCall<BaseResponse> {
                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(response: BaseResponse) {
                    call?.call(response)
                }

            })
            .postRequestBeforeLogin()
    }

    /**
     * 发送 28236短信指令
     * @param forceCDN 非null 强行走指定的服务器
     */
    override fun sendSmsOrEmail28236(
        smsMessage: SmsMessage28236,
        forceCDN: String?,
        call: IRequestCall<Short>?
    ) {
        // The verifyCodeType is built into the log label, so one command id can be told apart by
        // purpose in the logs.
        SendSmsOrEmailBundle()
            .setAppClass(2909)
            .setCommandId(28236)
            .isListResponse(false)
            .setSkyLog(ValueHolder("${smsMessage.verifyCodeType}-重置密码前/新设备验证/短信登录等发送验证码"))
            .setOnMainThread(true)
            .setForceCdn(forceCDN)
            .setRequestData(smsMessage)
            .setListener(SendSmsOrEmail28236Callback(call))
            .postRequestBeforeLogin()
    }

    override fun verifyNewDevice(
        receiveMobile: String,
        verifyCode: String,
        call: IRequestCall<MobileVerifyModel>?
    ) {
        // The account id and request token are read from SkyProcessor at call time. A missing
        // request token is sent as an empty string, and the last field is always empty.
        VerifyNewDeviceBundle()
            .setAppClass(2909)
            .setCommandId(18078)
            .setSkyLog(ValueHolder("新设备验证"))
            .setRequestData(
                SkyProcessor.getInstance().accountId.toLong(),
                receiveMobile,
                verifyCode,
                SkyProcessor.getInstance().authData?.requestToken ?: "",
                ""
            ).setOnMainThread(true)
            .isListResponse(false)
            .setListener(SendNewDeviceVerifyCodeCallback(call))
            .postRequestBeforeLogin()
    }

    override fun checkVerifyCodeWithResetPwd(
        request: ResetPwdVerifyRequest,
        call: IRequestCall<CheckVerifyCodeResponse>?
    ) {
        // Checks the reset-password code. The response, including any failure it reports, goes to
        // the caller without being interpreted here.
        CheckVerifyCodeBundle()
            .setAppClass(2909)
            .setCommandId(8315)
            .isListResponse(false)
            .setOnMainThread(true)
            .setRequestData(request)
            .setSkyLog(ValueHolder("重置密码-短信验证码校验"))
            .setListener(object : IRequestCall<CheckVerifyCodeResponse> {

                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(response: CheckVerifyCodeResponse) {
                    call?.call(response)
                }
            })
            .postRequestBeforeLogin()
    }

    override fun checkAccountExist(
        account: String,
        terminalType: String?,
        call: IRequestCall<AccountExistResponse>?
    ) {
        // A null terminalType falls back to the channel from SkyInitApi.config, so the server
        // always receives a terminal type.
        val request = SkyCheckPhoneRequest()
        request.identityCode = account
        request.terminalType = terminalType ?: SkyInitApi.config.channel
        AccountExistBundle()
            .setAppClass(2909)
            .setCommandId(8313)
            .isListResponse(false)
            .setSkyLog(ValueHolder("查询账号是否已存在"))
            .setOnMainThread(true)
            .setRequestData(request)
            .setListener(object : IRequestCall<AccountExistResponse> {

                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(response: AccountExistResponse) {
                    call?.call(response)
                }
            })
            .postRequestBeforeLogin()
    }

    override fun sendLoginSmsCode(
        smsMessage: SendSMSMessage,
        call: IRequestCall<Short>?
    ) {
        // Uses a different app class and command id from the other verification requests, and
        // returns a bare Short result code.
        SendLoginSmsBundle()
            .setAppClass(1005)
            .setCommandId(642)
            .isListResponse(false)
            .setOnMainThread(true)
            .setRequestData(smsMessage)
            .setSkyLog(ValueHolder("发送登录验证码"))
            .setListener(object : IRequestCall<Short> {

                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(code: Short) {
                    call?.call(code)
                }
            })
            .postRequestBeforeLogin()
    }


    /**
     * The final step of the reset flow. Like the other requests in this region it only relays the
     * response and leaves local login state untouched.
     */
    override fun visaResetPwd(request: ResetPwdRequest, call: IRequestCall<BaseResponse>?) {
        VisaResetPwdBundle()
            .setAppClass(2909)
            .setCommandId(8316)
            .isListResponse(false)
            .setOnMainThread(true)
            .setRequestData(request)
            .setSkyLog(ValueHolder("密码重置"))
            .setListener(object : IRequestCall<BaseResponse> {

                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(response: BaseResponse) {
                    call?.call(response)
                }
            })
            .postRequestBeforeLogin()
    }

    /**
     * Turns a reply that arrived but failed into an error: any retCode other than 1 reaches the
     * caller's error with retCode as the code. For example, retCode 3 becomes error(3, serialNum).
     * It overrides call2, so the serial number is kept.
     */
    class SendNewDeviceVerifyCodeCallback constructor(
        private val call: IRequestCall<MobileVerifyModel>?
    ) :
        IRequestCall<MobileVerifyModel> {

        override fun error(errorCode: Int, serialNum: Int) {
            call?.error(errorCode, serialNum)
        }

        override fun call2(response: MobileVerifyModel, serialNum: Int) {
            val retCode = response.retCode
            // Only retCode 1 counts as success. The original response object is passed on with its
            // serial number.
            if (retCode.toInt() == 1) {
                call?.call2(response, serialNum)
            } else {
                call?.error(retCode.toInt(), serialNum)
            }
        }
    }

    /**
     * A plain relay, kept as a named class so sendSmsOrEmail28236 can pass the caller's callback
     * straight in.
     */
    class SendSmsOrEmail28236Callback constructor(
        private val call: IRequestCall<Short>?
    ) : IRequestCall<Short> {

        override fun error(errorCode: Int, serialNum: Int) {
            call?.error(errorCode, serialNum)
        }

        override fun call(response: Short) {
            call?.call(response)
        }
    }

    //endregion

    //region 微信登录、绑定微信登录
    override fun loginByWx(appId: String, wxToken: String, call: IRequestCall<ThirdResponse>?) {
        // The current server block's isIpv6. With no server block it is false.
        val isIpv6 = SiteManager.serverCache.firstSite?.isIpv6() ?: false
        // getIPAddress takes a flag asking for IPv4, so the negation asks for an IPv4 address
        // unless the first cached site is IPv6.
        val clientIp = NetworkUtils.getIPAddress(!isIpv6)// IPv6/IP
        // The request carries the app id, the Wx token, the client IP, the stored device id and a
        // JSON string whose deviceFingerprint is built from the context with the argument 20.
        WxLoginBundle()
            .setAppClass(1381)
            .setCommandId(18045)
            .setRequestData(appId, wxToken,
                clientIp,
                DeviceIdentifier.loadDeviceId(SkyInitApi.context),
                JSONObject().apply {
                    put(
                        "deviceFingerprint",
                        DeviceIdentifier.getFingerprint(SkyInitApi.context, 20)
                    )
                }.toJSONString())
            .setSkyLog(ValueHolder(" 微信登录 "))
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(object : IRequestCall<ThirdResponse> {
                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(response: ThirdResponse?) {
                    // A null body is reported as error(-1, 0) because no serial number is
                    // available.
                    if (response == null) {
                        call?.error(-1, 0)
                        return
                    }
                    val wxLoginResponse: ThirdResponse.ThirdAuthInfo? = response.getRetValue()
                    // State changes only when retCode is 0 and a value is present. sessionId is
                    // then updated even if no token came back, and a LoginInfo with loginType 20
                    // and an empty session is stored only when the token is non-empty.
                    if (response.retCode == 0 && wxLoginResponse != null) {
                        sessionId = wxLoginResponse.sessionId
                        if (!TextUtils.isEmpty(wxLoginResponse.token)) {
                            val token = wxLoginResponse.token
                            val userId = "" + wxLoginResponse.windUserId
                            val otherParams = HashMap<String, String>()
                            val loginInfo = LoginInfo()
                            if (token != null) {
                                loginInfo.token = token
                            }
                            loginInfo.userId = userId
                            loginInfo.loginType = 20
                            loginInfo.session = ""
                            loginInfo.otherParams.putAll(otherParams)
                            LiteCache.putString("AUTO_LOGIN_INFO_KEY", LoginInfo.toJson(loginInfo))
                            LoginInfoHolder.setCurrent( loginInfo)
                        }
                    }
                    // Every non-null response reaches the caller, including those with a non-zero
                    // retCode, so callers must check retCode themselves.
                    call?.call(response)
                }
            })
            .postRequestBeforeLogin()
    }

    /**
     * Unlike the other requests here, this one is sent with postRequest instead of
     * postRequestBeforeLogin. The response is passed on unchanged.
     */
    override fun bindWxWithMeta(request: WxBindingRequest, call: IRequestCall<ThirdResponse>?) {
        BindWxBundle()
            .setAppClass(1381)
            .setCommandId(18046)
            .isListResponse(false)
            .setSkyLog(ValueHolder("绑定微信或其他登录"))
            .setOnMainThread(true)
            .setRequestData(request)
            .setListener(object : IRequestCall<ThirdResponse> {

                override fun error(errorCode: Int, serialNum: Int) {
                    call?.error(errorCode, serialNum)
                }

                override fun call(response: ThirdResponse) {
                    call?.call(response)
                }
            })
            .postRequest()
    }

    //endregion

    class AuthLoginCallback constructor(
        private val callback: LoginCallback?,
        private val loginType: Int,
        private val loginMeta: LoginMeta
    ) : LoginCallback {
        /**
         * A null data or a null sessionId ends in onError(-1) with nothing stored. With a session
         * but no token, nothing is cached but onSuccess is still called. LoginInfo is stored
         * before the caller hears of success, the reverse of AccountLoginCallback.
         */
        override fun onSuccess(data: AuthData?) {
            if (data != null) {
                val sessionId = data.sessionId
                if (sessionId == null) {
                    callback?.onError(-1)
                    return
                }
                val token = data.token
                if (token != null) {
                    val userId = "" + data.UserID
                    val session = data.sessionId?:""
                    // The extras of the original meta are copied into the saved LoginInfo, so a
                    // later auto-login can reuse them.
                    val otherParams: Map<String, String> = loginMeta.meta.extras
                    val loginInfo = LoginInfo()
                    loginInfo.token = token
                    loginInfo.userId = userId
                    loginInfo.loginType = loginType
                    loginInfo.session = session
                    loginInfo.otherParams.putAll(otherParams)
                    LiteCache.putString("AUTO_LOGIN_INFO_KEY", LoginInfo.toJson(loginInfo))
                    LoginInfoHolder.setCurrent( loginInfo)
                }
                callback?.onSuccess(data)
            } else {
                callback?.onError(-1)
            }
        }

        /**
         * Same rule as AccountLoginCallback: the caller is notified first, and only positive codes
         * reset LoginInfoHolder and remove the stored JSON.
         */
        override fun onError(errorCode: Int) {
            callback?.onError(errorCode)
            if (errorCode > 0) {
                LoginInfoHolder.setCurrent( LoginInfo())
                LiteCache.remove("AUTO_LOGIN_INFO_KEY")
            }
        }
    }

    /**
     * Each bundle subclass only fixes the response type parameter of RequestBundle, one for each
     * request kind above.
     */
    class VisaResetPwdBundle : RequestBundle<BaseResponse>()

    class SendLoginSmsBundle : RequestBundle<Short>()

    class CheckVerifyCodeBundle : RequestBundle<CheckVerifyCodeResponse>()

    class AccountExistBundle : RequestBundle<AccountExistResponse>()

    class BindWxBundle : RequestBundle<ThirdResponse>()

    class WxLoginBundle : RequestBundle<ThirdResponse>()

    class VerifyNewDeviceBundle : RequestBundle<MobileVerifyModel>()

    class ResetPwdSmsBundle : RequestBundle<BaseResponse>()

    class SendSmsOrEmailBundle : RequestBundle<Short>()

    /**
     * The listener is told before state is cleared, so during onLoginRequired LoginInfoHolder
     * still holds the old login.
     */
    fun onLoginFailed(code: Int, extra: Int) {
        loginListener?.onLoginRequired(code, extra)
        LoginInfoHolder.setCurrent( LoginInfo())
        LiteCache.remove("AUTO_LOGIN_INFO_KEY")
    }

    /**
     * These three connection events are deliberately ignored here.
     */
    override fun onEvent(connection: ConnectionListener) {}

    override fun onIdle() {}

    override fun onSessionExpired(session: SkyClient?) {}

    /** A kick-out asks for a new login: the code, with the kick type as its source. */
    override fun onKickedOut(type: Int, code: Int) = onLoginFailed(code, type)

    override fun onSpeedStatusChange(status: Int, msg: String?) {
        loginListener?.onSpeedStatusChange(status, msg)
    }

    override fun onImSkyStatusChange(status: Int, detailMsg: String?) {
        loginListener?.onImSkyStatusChange(status, detailMsg)
    }

    /**
     * With no listener the first login call is never interrupted.
     */
    override fun onInterruptFirstLoginCall(isAutoLogin: Boolean, code: Int): Boolean {
        return loginListener?.onInterruptFirstLoginCall(isAutoLogin, code) ?: false
    }

    /**
     * Only status 0 refreshes sessionId from the processor. Other statuses leave it as it was and
     * are just passed on.
     */
    override fun onSkyLoginResp(status: Int) {
        if (status == 0) {
            sessionId = SkyProcessor.getInstance().sessionID
        }
        loginListener?.onSkyLoginResp(status)
    }

    /**
     * A change is reported only on status 0 and only when the id differs. For example, a stored
     * "a" and a processor value "b" fire onSessionChanged("b") before "b" is stored. A first
     * connect with a null sessionId also fires it.
     */
    override fun onSkyStatusChange(status: Int, detailMsg: String?) {
        if (status == 0) {
            val currentSessionId: String = SkyProcessor.getInstance().sessionID
            if (currentSessionId != sessionId) {
                loginListener?.onSessionChanged(currentSessionId)
            }
            sessionId = currentSessionId
        }
        loginListener?.onSkyStatusChange(status, detailMsg)
    }

    /** A stored last login (account and password hash, or a token) lets the app log in by itself. */
    fun canAutoLogin(): Boolean {
        val info = LoginCache.instance.lastLoginInfo
        // This reads LoginCache's last login and not LoginInfoHolder, so it can be true even after
        // clearLoginState has reset the in-memory holder.
        return info.isPasswordLogin || info.isTokenLogin()
    }

    fun isLoggedIn(): Boolean {
        // Reads the in-memory holder, which the login callbacks set on success and replace with a
        // fresh LoginInfo on failure or clearing.
        val loginInfo = LoginInfoHolder.get()
        return loginInfo.hasSession() || loginInfo.hasToken()
    }

    fun pickMessageIfMatch(currentCode: Int, targetCodes: IntArray, message: String): String {
        // Example: currentCode 5 with targets [-1, 5] returns the message, while currentCode 3
        // returns an empty string.
        return if (currentCode in targetCodes) message else ""
    }

    /**
     * The server code picks the entry, and currentCode filters it; -1 passes every filtered case.
     * For code 701, currentCode 1 gives cooled_fail_sms, -1 or 5 gives cooled_fail_pwd, and
     * anything else gives "". Codes 802–804 and 100008 always give "", and unlisted codes go to
     * LoginAgreementHelper.
     */
    fun getLoginErrorMessage(currentCode: Int, code: Int): String {
        return when (code) {
            1, 2 ->
                pickMessageIfMatch(
                    currentCode,
                    intArrayOf(-1, 5),
                    ResourceHelper.getResString(R.string.account_password_error)
                )
            801 ->
                pickMessageIfMatch(
                    currentCode,
                    intArrayOf(-1, 1),
                    ResourceHelper.getResString(R.string.verifycode_error)
                )
            802, 803, 804 ->
                ""
            805 ->
                pickMessageIfMatch(
                    currentCode,
                    intArrayOf(-1, 1),
                    ResourceHelper.getResString(R.string.login_phone_number_invalid)
                )
            701 -> when (currentCode) {
                1 -> ResourceHelper.getResString(R.string.cooled_fail_sms)
                in intArrayOf(-1, 5) -> ResourceHelper.getResString(R.string.cooled_fail_pwd)
                else -> ""
            }
            702 -> {
                pickMessageIfMatch(
                    currentCode,
                    intArrayOf(-1, 1),
                    ResourceHelper.getResString(R.string.verifycode_expired)
                )
            }
            12 -> ResourceHelper.getResString(R.string.login_error_version_too_old)
            11 ->
                ResourceHelper.getResString(R.string.login_error_group_account)
            100006, 100007 ->
                ResourceHelper.getResString(R.string.unsafe_tips)
            100008 ->
                ""
            else -> LoginAgreementHelper.getErrorMessage(code)
        }
    }

    /**
     * Mixes resource strings with literal text. Numbers that also appear in getLoginErrorMessage,
     * such as 2, map to different messages here, so the two functions must not be swapped.
     * Unlisted codes fall back to LoginAgreementHelper.
     */
    fun getLoginResultMessage(code: Int):String{
        return when (code) {
            0 -> ResourceHelper.getResString(R.string.login_success)
            // 登录返回码
            301 -> "appId不正确"
            401 -> "入参参数不正确"
            402 -> "IP地址不能为空"
            403 -> "第三方信息解密失败"
            401003 -> "登录验证失败"
            401010 -> "校验验证码接口错误"
            // 账号密码登录
            6041 -> "Visa登录用户不存在"
            6042 -> "Visa登录密码错误"
            // 微信登录
            2 -> ResourceHelper.getResString(R.string.visa_openid_unbound)
            3 -> ResourceHelper.getResString(R.string.visa_auth_login_fail)
            6 -> ResourceHelper.getResString(R.string.authorization_fail)
            7 -> "params对应的参数不能为空"
            9 -> "authType：没有对应的绑定方式"
            10 -> "企业微信号没有绑定企业"
            // 验证码发送
            1009 -> "发送验证码接口错误"
            1011 -> "手机号+终端类型获取账号接口错误"
            else -> {
                LoginAgreementHelper.getErrorMessage(code)
            }
        }
    }

    /**
     * 0 maps to an error text here, not to success. Codes 401, 8, 9 and 10 share one message, and
     * any unlisted code gets the generic send-failure text.
     */
    fun getSmsErrorMessage(code: Int): String {
        return when (code) {
            0 -> {
                "异常"
            }

            401, 8, 9, 10 -> {
                "参数不正确"
            }

            4021 -> {
                "接口调用超限，冷却一分钟"
            }

            4011 -> {
                "终端产品类型不能为空"
            }

            4012 -> {
                "业务区分标识不能为空"
            }

            4013 -> {
                "手机号不能为空"
            }

            4014 -> {
                "短信模板不能为空"
            }

            4015 -> {
                "短信模板参数不能为空"
            }

            4016 -> {
                "验证码长度错误"
            }

            9999 -> {
                "请求超时"
            }

            else -> "发送短信失败"
        }
    }
}
