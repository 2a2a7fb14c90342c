/*
 * Logs a client in through a web session. autoLogin first probes the network, then makes one login
 * on the current site with the cached session. loginWithCachedMeta refreshes the pending meta
 * through the plugin set before passing it to loginWithMeta. loginWithMeta uses the plain meta's
 * message as the session id, walks the site list, and on a positive failure calls itself again
 * with refreshed meta while the meta's timeout stays above 0. On success it writes the user ids
 * into the auth data, then saves the auth data and the current site.
 */
package app.login

import android.os.SystemClock
import sky.client.SkyClient
import app.login.meta.LegacyLoginMeta
import app.login.meta.LoginMeta
import app.login.meta.PhoneLoginMeta
import app.login.meta.PlainLoginMeta
import app.login.server.SiteManager
import app.report.ExceptionReporter
import app.strategy.LoginStrategy
import app.support.DomainLoop
import com.selmetix.sky.utils.NetworkUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.login.plug.SkyPluginSet

class WebSessionLoginStrategy(
    val loginCache: SessionStore,
    val loginWrapper: LoginWrapper
) : LoginStrategy {

    override fun autoLogin(client: SkyClient): Int {
        val start = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(LogStartEvent(0, start, "autoSessionLogin"))
        // The probe runs before any session is read, with a 3000 ms timeout, and a failed probe
        // returns -2.
        if (!NetworkUtils.isAvailableTimeout(
                "", "", 3000
            )
        ) {
            DomainLoop.runOnLoop(
                LogErrorEvent(SystemClock.elapsedRealtime(), "网络不可用")
            )
            DomainLoop.runOnLoop(LoginEndEvent("autoSessionLogin", 0))

            return -2
        }


        val server = SiteManager.getCurrentSite() ?: return -1

        val sessionId = loginCache.sessionId
        // There is no retry here: this is a single login, and a missing session leaves the result
        // null, which is returned as -1.
        val resultCode =
            sessionId?.let { sessionId ->
                LegacyLoginMeta()
                val loginMeta = PlainLoginMeta()
                PhoneLoginMeta()
                //初始化meta
                SessionMetaInitializer(sessionId).accept(loginMeta)
                client.apply {
                    clientId = sessionId
                    authData = loginCache.authData
                    serverBlock = server
                }

                loginWrapper.login(client, loginMeta)
            }
        sessionId ?: run {
            ExceptionReporter.report(
                SystemClock.elapsedRealtime(), "缓存Session已不在"
            )
        }
        DomainLoop.runOnLoop(LoginEndEvent("autoSessionLogin", 0))

        return resultCode ?: -1
    }

    override fun loginWithCachedMeta(client: SkyClient): Int {

        val resultCodePendingLogin = loginCache.pendingLogin?.let { meta ->
            val refreshedMeta = SkyPluginSet.instance.refreshLoginMeta2(meta)
            if (refreshedMeta != null) {
                // A timeout of 1 allows one retry round in loginWithMeta. When no refreshed meta
                // comes back, the pending meta is used with its own timeout.
                refreshedMeta.timeout = 1
                loginWithMeta(client, refreshedMeta)
            } else {
                loginWithMeta(client, meta)
            }
        } ?: run {
            //缓存已经不在
            -1
        }
        return resultCodePendingLogin
    }

    override fun loginWithMeta(client: SkyClient, loginMeta: LoginMeta): Int {
        val serverList: MutableList<SkyServerBlock> =
            SiteManager.getServerList().toMutableList()

        // Meta that cannot be cast to PlainLoginMeta gives -1 before any server is tried.
        val plainLoginMeta = loginMeta.castMeta(PlainLoginMeta::class.java) ?: run {
            ExceptionReporter.report(
                SystemClock.elapsedRealtime(), "WebSessionLogin sessionInfo == null"
            )
            return -1
        }

        var resultCode = -1

        client.clientId = plainLoginMeta.message

        // When there is no cached auth data, the apply is skipped and also assigns null to the
        // client's auth data.
        loginCache.authData?.apply {
            sessionId = plainLoginMeta.message
        }.also {
            client.authData = it
        }

        while (resultCode == -1 && serverList.isNotEmpty()) {
            val server = serverList.removeAt(0)

            client.apply {
                serverBlock = server
            }

            resultCode = (loginWrapper.login(client, loginMeta.meta))

            // For a site that is not cached, the reconnect check result replaces the login result,
            // whatever the login returned.
            if (!SiteManager.serverCache.cachedSites.contains(server)) {
                //使用缓存站点不需要跑reconnectCheck
                resultCode =
                    SkyPluginSet.instance.runReconnectCheck(client, loginWrapper, loginMeta)
            }
            // Unlike SafeLoginStrategy, termination is checked after every try, whether it
            // succeeded or not.
            if (client.terminated) {
                val start = SystemClock.elapsedRealtime()
                DomainLoop.runOnLoop(
                    LogErrorEvent(start, "当前登录被终止\u05b9")
                )
                DomainLoop.runOnLoop(LoginEndEvent("VisaLogin-safeLogin", 0))

                return -100009
            }
        }

        if (resultCode == 0) {
            client.authData?.let {
                // Both the account and user ids are set to client.sourceUserId. The session id is
                // overwritten only when clientId is not empty.
                it.AccountID = client.sourceUserId
                it.UserID = client.sourceUserId
                if (!client.clientId.isNullOrEmpty()) {
                    it.sessionId = client.clientId
                }
            }
            loginCache.saveAuthData(client.authData, client.serverBlock)
            client.serverBlock?.let {
                SiteManager.setCurrentSite(it)
            }

            ExceptionReporter.report(
                SystemClock.elapsedRealtime(), "登录成功"
            )
        } else if (resultCode > 0 && resultCode != 100006) {
            //可重试错误，按剩余次数重试
            val maxTimeout = loginMeta.timeout
            // Each level of recursion lowers the timeout by one. A timeout of 2 that keeps failing
            // gives calls with timeouts 2, 1 and 0, and the last call does not retry. When
            // refreshed meta is null, the original positive code is returned.
            if (maxTimeout > 0) {
                val retryMeta = SkyPluginSet.instance.refreshLoginMeta2(loginMeta)
                if (retryMeta != null) {
                    retryMeta.timeout = loginMeta.timeout - 1
                    // Any retry result other than 0, including a positive code coming back from
                    // the inner calls, becomes -1.
                    resultCode = loginWithMeta(client, retryMeta).takeIf { it == 0 } ?: -1
                }
            }
        }
        return resultCode
    }

}
