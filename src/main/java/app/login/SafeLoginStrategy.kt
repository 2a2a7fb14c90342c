/*
 * Logs a client in against the site list, either by reusing a cached session or by logging in with
 * meta built from the cache. autoLogin works on the current site only. It allows two tries, and
 * after a success on a backup site it fetches a fresh server node list. loginWithCachedMeta picks
 * either the pending meta or meta built from the cached token, then passes it to loginWithMeta.
 * loginWithMeta tries servers in list order and saves the auth data and current site on success.
 * Every path changes the passed client's id, auth data and server block, and reads or writes the
 * shared SessionStore and SiteManager state.
 */
package app.login

import android.os.SystemClock
import sky.client.SkyClient
import app.login.agreement.LoginAgreementHelper
import app.login.meta.LoginMeta
import app.login.meta.PlainLoginMeta
import app.login.server.SiteManager
import app.report.ExceptionReporter
import app.strategy.LoginStrategy
import app.support.DomainLoop
import com.selmetix.sky.utils.NetworkUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData.AuthServerNodeInfo
import com.selmetix.sky.api.protocol.request.GetAuthServerNodeListRequest
import com.selmetix.sky.api.protocol.response.GetAuthServerNodeListRes
import com.selmetix.sky.login.plug.SkyPluginSet

/**
 * loginCache provides the cached session id, auth data, pending meta and token. loginWrapper makes
 * one login attempt and returns a code, where 0 means success.
 */
class SafeLoginStrategy(val loginCache: SessionStore, val loginWrapper: LoginWrapper) :
        LoginStrategy {

    /**
     * session登录
     */
    override fun autoLogin(client: SkyClient): Int {
        val start = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(LogStartEvent(0, start, "autoSessionLogin"))

        // This stays -1 when there is no cached session, so the caller receives -1.
        var resultCode = -1

        val sessionId = loginCache.sessionId
        // A cached site whose session differs from the cached id makes the method return -1 right
        // away, before any login and before the end event.
        if (sessionId != null) {
            // 只使用session一致的缓存站点
            val server = SiteManager.getCurrentSite()?.takeIf { sessionId == it.getSession() }
                    ?: return -1

            LinkedHashMap<String, Any>()
            val loginMeta = PlainLoginMeta()
            LinkedHashMap<String, Any>()
            // Fills the plain meta from the session id so that loginWrapper can send it.
            AutoSessionMetaInitializer(sessionId, this).accept(loginMeta)

            client.apply {
                clientId = sessionId
                authData = loginCache.authData
                serverBlock = server
            }

            // There are at most two tries. A result of 0 or any positive code ends the loop, and
            // only a negative code leads to a retry. For example, a first try of -1 with a working
            // probe gets a second try, and if that also gives -1 the result stays -1.
            for (attempt in arrayOf(0, 1)) {
                resultCode = loginWrapper.login(client, loginMeta)
                if (resultCode == 0) break
                if (resultCode > 0) break

                // If neither probe host answers within 6000 ms, the result becomes -2 and no
                // further try is made.
                if (!NetworkUtils.isAvailableTimeout(
                                arrayOf("probe1.example", "probe2.example"),
                                arrayOf(), 6000
                        )
                ) {
                    ExceptionReporter.report(
                            SystemClock.elapsedRealtime(), "网络不可用"
                    )

                    resultCode = -2
                    break
                }
            }
            if (resultCode == 0) {
                if (server.isBackup) {
                    //刷新serverList
                    val serverList = refreshServerList(client, sessionId)
                    // isBackup stays true here, so the next successful session login on this site
                    // tries the refresh again.
                    if (serverList.isEmpty()) {
                        resultCode = -1
                        //刷新列表没成功不继续
                    } else {
                        // 刷新完成更新serverList
                        SessionStore.applyServerNodes(serverList, server)
                        // Clearing the flag stops later session logins on this site from fetching
                        // the list again.
                        server.isBackup = false
                        ExceptionReporter.report(
                                SystemClock.elapsedRealtime(),
                                "session登录后,完成serverList刷新"
                        )
                    }
                }
            }
        } else {
            ExceptionReporter.report(
                    SystemClock.elapsedRealtime(),
                    "缓存Session已不在"
            )
        }
        DomainLoop.runOnLoop(LoginEndEvent("autoSessionLogin", 0))
        return resultCode
    }

    /**
     * 使用缓存的登录信息登录
     */
    override fun loginWithCachedMeta(client: SkyClient): Int {
        // A missing pending meta gives -1. A timeout of 5 or 3 reuses the pending meta as it is.
        // Any other value builds new meta from the cached token, or gives -1 if there is no token.
        // For example, a timeout of 4 with a cached token leads to a token login.
        return loginCache.pendingLogin?.let { meta ->
            when (meta.timeout) {
                5,3 -> {
                    loginWithMeta(client, meta)
                }
                else ->
                    loginCache.token?.let { token ->
                        val loginMeta = LoginMeta()
                        loginMeta.updateMeta(TokenMetaInitializer(this, token))
                        loginWithMeta(client, loginMeta)
                    } ?: -1
            }
        } ?: run {
            //缓存已经不在
            -1
        }
    }


    override fun loginWithMeta(client: SkyClient, loginMeta: LoginMeta): Int {
        val start = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(LogStartEvent(0, start, "VisaLogin-safeLogin"))

        var resultCode = -1

        // A copy of the site list is consumed from the front. The loop stops at the first code
        // that is not -1, or when the list runs out.
        val serverList: MutableList<SkyServerBlock> =
                SiteManager.getServerList().toMutableList()
        var index = 0

        while (resultCode == -1 && serverList.isNotEmpty()) {
            val server = serverList.removeAt(0)
            // index counts the servers tried. The first three only need NetworkUtils.isConnected.
            // From the fourth on, the 6000 ms probe also has to pass, so five failing servers
            // cause probes before servers four and five.
            index++

            client.serverBlock = server

            if (!NetworkUtils.isConnected() || (index > 3 && !NetworkUtils.isAvailableTimeout(
                    arrayOf(
                        "probe1.example",
                        "probe2.example"
                    ), arrayOf(), 6000
                )
                )
            ) {
                DomainLoop.runOnLoop(
                        LogErrorEvent(SystemClock.elapsedRealtime(), "网络不可用")
                )
                DomainLoop.runOnLoop(LoginEndEvent("VisaLogin-safeLogin", 0))
                return -2
            }

            resultCode = loginWrapper.login(client, loginMeta.meta)

            // On success the node list is applied to the server. A cached site keeps 0, while any
            // other site's result is replaced by the plugin reconnect check.
            if (resultCode == 0) {
                SessionStore.applyServerNodes(client.authData?.ServerNodes, client.serverBlock)

                DomainLoop.runOnLoop(
                        LogRecordEvent(SystemClock.elapsedRealtime(), "保存数据", "")
                )
                resultCode = if (SiteManager.serverCache.cachedSites.contains(server)) {
                    //使用缓存站点不需要reconnect
                    0
                } else {
                    SkyPluginSet.instance
                            .runReconnectCheck(client, loginWrapper, loginMeta)
                }
            }

            // Termination is checked only after a success, and it overrides that success with
            // -100009.
            if (resultCode == 0 && client.terminated) {
                DomainLoop.runOnLoop(
                        LogErrorEvent(SystemClock.elapsedRealtime(), "当前登录被终止\u05b9")
                )
                DomainLoop.runOnLoop(LoginEndEvent("VisaLogin-safeLogin", 0))

                return -100009
            }
        }

        if (resultCode == 0) {
            // Both the auth data and the server are stored, so a later autoLogin can find the
            // session and the site.
            loginCache.saveAuthData(client.authData, client.serverBlock)
            client.serverBlock?.let {
                SiteManager.setCurrentSite(it)
            }

            ExceptionReporter.report(
                    SystemClock.elapsedRealtime(), "登录成功"
            )
        } else {
            // For code 100008 the auth data is still cached, and the server is logged and made the
            // current site even though login failed.
            if (resultCode == 100008) {
                client.authData?.let {
                    loginCache.authData = it
                }
                client.serverBlock?.let {
                    "未验证设备登录记录当前站点：$it".apply {
                        WLog2.log(
                                SkyInitApi.context,
                                WLog2.LogLevel.M_INFO,
                                "sky_login",
                                this
                        )
                    }
                    SiteManager.setCurrentSite(it)
                }
            }
            // The report converts the code through LoginAgreementHelper instead of logging the raw
            // number.
            ExceptionReporter.report(
                    SystemClock.elapsedRealtime(),
                    "登录失败 code = ${LoginAgreementHelper.getErrorMessage(resultCode)}"
            )
        }

        DomainLoop.runOnLoop(LoginEndEvent("VisaLogin-safeLogin", 0))
        return resultCode
    }

    /**
     * Returns an empty list when the client is terminated or not connected, when the synchronous
     * request gets no reply within 6000 ms, or when anything throws. Otherwise it returns the node
     * list parsed from the reply.
     */
    private fun refreshServerList(
            client: SkyClient, sessionId: String
    ): List<AuthServerNodeInfo> {
        //请求 refreshserverlistlist
        val serverList = if (client.terminated) {
            val start = SystemClock.elapsedRealtime()
            DomainLoop.runOnLoop(
                    LogErrorEvent(start, "当前登录被终止\u05b9")
            )
            emptyList()
        } else if (!client.isConnected) {
            val message = "该站点TCP未连接: ${client.serverBlock}"
            val start = SystemClock.elapsedRealtime()
            DomainLoop.runOnLoop(
                    LogErrorEvent(start, message)
            )

            emptyList()
        } else {
            try {
                val request = GetAuthServerNodeListRequest().apply {
                    setSessionId(sessionId)
                    setExtraParams(false, SkyInitApi.config.commandName, client.isp)
                }
                client.sendRequestSync(request, 6000, false)?.let { msg ->
                    GetAuthServerNodeListRes().apply {
                        // Parses only msg.length bytes of the reply into the response object.
                        unSerialize(msg.serializedData, msg.length)
                    }.authServerNodeInfoList
                } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        return serverList
    }


}
