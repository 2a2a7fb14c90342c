/*
 * Runs the login flows for a client and routes every outcome through one shared result handler.
 * safeLogin does a full login with a meta-chosen strategy, autoSessionLogin reuses the current
 * strategy's session login, and autoSafeLoginAfterOnce replays its cached meta. silentLogin chains
 * these: an account login after an offline login, then session login, then the cached-meta replay.
 * Every path first marks loginState as in progress and notifies the processor of logout, then
 * calls onLoginResult. That handler resumes keep-alive, plugins and queued requests on success, or
 * requests a server change on failure.
 */
package app.login

import android.os.SystemClock
import app.auth.LoginListener
import app.strategy.LoginStrategy
import app.exit.SafeReportTask
import app.login.meta.LegacyLoginMeta
import app.login.meta.LoginMeta
import app.login.meta.PhoneLoginMeta
import app.login.meta.PlainLoginMeta
import app.login.server.SiteManager
import app.support.DomainLoop
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.iface.IProxySkyPlugin
import com.selmetix.sky.iface.ISkyPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import sky.client.ServerChangeTask
import sky.client.SkyClient
import sky.client.SkyHeartbeatTask

class LoginManager(val loginListener: LoginListener) {

    /**
     * Set only by safeLogin; the session and cached-meta paths do nothing (result -1) until a full
     * login has created it.
     */
    var strategy: LoginStrategy? = null

    /**
     * Set to 0 on success, -1 or -2 on failure, and -3 or -4 while a login is running; starts at
     * -2.
     */
    var loginState = -2
    @JvmField
    val sessionStore: SessionStore = SessionStore()
    /**
     * The same instance is handed to every strategy that createStrategy builds.
     */
    val loginDispatcher: LoginWrapper = LoginWrapper()

    /**
     * Set true only by a successful full login and false only by a positive failure code, so
     * negative codes keep the previous value.
     */
    @Volatile
    var loggedIn: Boolean = false

    @Volatile
    @JvmField
    var offlineLogin: Boolean = false

    @Synchronized
    fun safeLogin(client: SkyClient, loginMeta: LoginMeta, loginCallback: LoginCallback?): Int {
        val loginStartTime = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(TraceStart(2, loginStartTime, "safeLogin"))
        // The in-progress state and logout notice come before the strategy runs, so observers
        // never see a stale logged-in state during the attempt.
        loginState = -3
        (loginListener as SkyProcessor).notifyLoggedOut()
        var safeLogin = -1
        try {
            val loginStrategy = createStrategy(loginMeta)
            strategy = loginStrategy
            loginStrategy.let {
                SkyPluginSet.instance.notifyBeforeLogin()
                safeLogin = it.loginWithMeta(client, loginMeta)
                SkyPluginSet.instance.notifyAfterLogin(safeLogin, client, loginMeta)
                if (safeLogin == 0) {
                    SkyProcessor.instance.parseOtherInfo(client.authData)
                }
            } ?: loginCallback?.onError(-1)
        }catch (e: Throwable){
            e.printStackTrace()
            // A thrown strategy leaves safeLogin at -1, so it takes the negative branch below and
            // the meta is still kept for later retries.
            DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "safeLogin >>> error ${e.stackTraceToString()}"))
        }

        // Example: a result of 5 clears loggedIn, sets state -2 and drops the pending meta; 100008
        // does the same but keeps the meta; -7 sets state -1 and leaves loggedIn as it was.
        when (safeLogin) {
            0 -> {
                loggedIn = true
                loginState = 0
                sessionStore.savePendingLogin(loginMeta)
            }
            in (Int.MIN_VALUE..-1) -> {
                DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "safeLogin >>> 登录失败$safeLogin"))
                loginState = -1
                sessionStore.savePendingLogin(loginMeta)
            }
            else -> {
                DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "safeLogin >>> 登录失败$safeLogin"))
                loggedIn = false
                loginState = -2
                sessionStore.savePendingLogin(
                    if (safeLogin == 100008) {
                        loginMeta
                    } else {
                        null
                    }
                )
            }
        }
        onLoginResult(safeLogin, true, loginMeta, client.authData, loginCallback)
        DomainLoop.runOnLoop(TraceEnd("safeLogin", 2))
        return safeLogin
    }

    fun autoSafeLoginAfterOnce(client: SkyClient): Int {
        // This replay needs an earlier successful full login.
        if (!loggedIn) {
            return -1
        }
        loginState = -3
        (loginListener as SkyProcessor).notifyLoggedOut()
        var safeLoginAfterOnce = -1
        strategy?.let {
            try {
                safeLoginAfterOnce = it.loginWithCachedMeta(client)
            }catch (t: Throwable){
                DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "autoSafeLoginAfterOnce ${t.message}"))
            }
        }

        // loggedIn is true on every path that reaches here, so any failure gives -1.
        loginState = when (safeLoginAfterOnce) {
            0 -> 0
            else -> if (loggedIn) -1 else -2
        }
        // Reuses the stored pending meta, because the caller passes no meta of its own.
        onLoginResult(
            safeLoginAfterOnce,
            false,
            sessionStore.pendingLogin,
            client.authData,
            null
        )
        return safeLoginAfterOnce
    }

    fun createStrategy(loginMeta: LoginMeta): LoginStrategy {
        // Chosen from the runtime type of the inner meta; a null meta becomes Any() and falls
        // through to AuthLogin.
        return when ((loginMeta.meta ?: Any())) {
            is LegacyLoginMeta -> SafeLoginStrategy(sessionStore, loginDispatcher)
            is PlainLoginMeta -> WebSessionLoginStrategy(sessionStore, loginDispatcher)
            is PhoneLoginMeta -> SafeLoginStrategy(sessionStore, loginDispatcher)
            else -> AuthLogin(sessionStore, loginDispatcher)
        }
    }

    fun isLoggedOut(): Boolean {
        return !loggedIn && !offlineLogin
    }

    fun isLoggedIn(): Boolean {
        return loggedIn || offlineLogin
    }

    /**
     * isFullLogin separates the outcomes of safeLogin from session and replay logins. Full logins
     * report login status, while the others report network status or schedule a reconnect.
     */
    fun onLoginResult(
        loginCode: Int,
        isFullLogin: Boolean,
        loginMeta: LoginMeta?,
        authData: AuthData?,
        loginCallback: LoginCallback?
    ) {
        when (loginCode) {
            0 -> {
                loginCallback?.onSuccess(authData)
                val processor = loginListener as SkyProcessor
                processor.dispatcher.keepAlive(6000L)
                if (isFullLogin) {
                    processor.sendLoginStatus(0, loginMeta)
                    // The report task runs only after a full login, about 6.6 s after success.
                    DomainLoop.postDelayedOnLoop(
                        SafeReportTask,
                        6602L
                    )
                } else {
                    processor.sendNetStatus(0, null)
                }
                // Success clears the reconnect backoff and any queued reconnect; only a full login
                // starts a new heartbeat, 5 s later.
                processor.rateLimiter.apply {
                    backoff.reset(true)
                    pendingTasks = 0
                    getHandler().removeCallbacks(reconnectTask)
                    if (isFullLogin) {
                        getHandler().postDelayed(
                            SkyHeartbeatTask(this),
                            5000L
                        )
                    }
                }
                processor.session?.let { client ->
                    val pluginSet = SkyPluginSet.instance
                    val worker = processor.safeHandler
                    val appKey = processor.appKey
                    pluginSet.pluginMap["IProxySkyPlugin"]?.let { plugins ->
                        val snapshot = ArrayList<ISkyPlugin>()
                        synchronized(plugins) {
                            snapshot.addAll(plugins)
                        }
                        snapshot.map { plugin ->
                            runCatching { (plugin as IProxySkyPlugin).sessionLogin(worker, appKey, client) }
                        }
                    }
                    //处理待发请求结果
                    val pendingRequests = processor.pendingRequests
                    // Each queued request is moved to the new client and resent with a 10000
                    // timeout, and the map is then emptied. Holding the lock for all of this means
                    // no request is added halfway and then lost by the clear.
                    synchronized(pendingRequests) {
                        for ((_, request) in processor.pendingRequests) {
                            if (request != null && request.request != null) {
                                client.pendingRequests.addElement(request)
                                client.sendMessage(request.request, true, 10000)
                            }
                        }
                        processor.pendingRequests.clear()
                    }
                }
            }
            else -> {
                loginCallback?.onError(loginCode)
                val processor = loginListener as SkyProcessor
                // Every failure asks for a server change against the current site, whatever the
                // login type.
                processor.dispatcher.processor.safeHandler.post(
                    ServerChangeTask(
                        processor.dispatcher,
                        SiteManager.instance.getCurrentSite()
                    )
                )
                if (isFullLogin) {
                    processor.sendLoginStatus(loginCode, loginMeta)
                } else {
                    processor.rateLimiter.scheduleReconnect()
                    processor.sendNetStatus(-1, null)
                }
            }
        }
    }

    /**
     * This method is synchronized on the same monitor as safeLogin, which it may call; the lock is
     * reentrant, so that call does not block.
     */
    @Synchronized
    fun silentLogin(client: SkyClient): Int {
        // An offline-only login still counts here and can go on to the account login below.
        if (!loggedIn && !offlineLogin) {
            return -1
        }

        LoginLog.instance.beginTrace("后台静默登录autoLogin", 4)

        // An offline login with a stored meta is promoted straight to a full account login,
        // skipping the session path.
        if (offlineLogin && !loggedIn && sessionStore.pendingLogin != null) {
            LoginLog.instance.log("后台静默登录: 由离线登录后触发账号登录")
            val accountLoginCode = safeLogin(client, sessionStore.pendingLogin!!, null)
            LoginLog.instance.log("静默登录结果: ${accountLoginCode == 0}")
            LoginLog.instance.endTrace("后台静默登录autoLogin", 4)
            return accountLoginCode
        }

        var sessionLoginCode = -1
        if (sessionStore.sessionId != null) {
            sessionLoginCode = autoSessionLogin(client)
            // Codes -2, 100020 and 0 end the attempt here. Any other session failure falls back to
            // the cached-meta replay.
            if (sessionLoginCode == -2) {
                LoginLog.instance.log("静默登录结果: false")
                LoginLog.instance.endTrace("后台静默登录autoLogin", 4)
                return sessionLoginCode
            }
            if (sessionLoginCode == 100020) {
                LoginLog.instance.log("静默登录结果: false, session 为被踢出状态")
                LoginLog.instance.endTrace("后台静默登录autoLogin", 4)
                return 100020;
            }
            if (sessionLoginCode == 0) {
                LoginLog.instance.log("静默登录结果: true")
                LoginLog.instance.endTrace("后台静默登录autoLogin", 4)
                return 0;
            }
        }
        LoginLog.instance.log("后台静默登录: session登录失败后触发账号登录")
        // If the store has no session ID, this replay runs directly. It returns -1 when loggedIn
        // is false, for example after an offline-only login with no stored meta.
        val afterOnceLoginCode = autoSafeLoginAfterOnce(client)
        LoginLog.instance.log("静默登录结果: ${afterOnceLoginCode == 0}")
        LoginLog.instance.endTrace("后台静默登录autoLogin", 4)
        return afterOnceLoginCode
    }

    fun autoSessionLogin(client: SkyClient): Int {
        var autoSessionLogin = -1
        val loginStartTime = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(
            TraceStart(
                2,
                loginStartTime,
                "SkyLogin-autoSessionLogin"
            )
        )

        // -4 marks a session login in progress, which differs from -3 for the full and replay
        // logins.
        loginState = -4
        (loginListener as SkyProcessor).notifyLoggedOut()
        strategy?.let {
            try {
                autoSessionLogin = it.autoLogin(client)
            }catch (t: Throwable){
                DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "sessionLogin ${t.message}"))
            }
        }

        // Unlike the replay, any session failure gives -1 whatever loggedIn says.
        loginState = when (autoSessionLogin) {
            0 -> 0
            else -> -1
        }
        onLoginResult(
            autoSessionLogin,
            false,
            sessionStore.pendingLogin,
            client.authData,
            null
        )

        DomainLoop.runOnLoop(
            TraceEnd("SkyLogin-autoSessionLogin", 2)
        )

        return autoSessionLogin
    }
}
