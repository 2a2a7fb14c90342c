/*
 * Runs the login flows for a SkyClient: a cached pending login, an automatic login from the stored
 * session id, and a login from a given LoginMeta. Both site loops walk a copy of SiteManager's
 * server list in order, setting client.serverBlock before each loginWrapper.login call and
 * stopping at the first code other than -1. Each flow posts a LogStartEvent and a LoginEndEvent to
 * DomainLoop around the attempts. SessionStore supplies the session id and auth data and receives
 * them back after a success, and SiteManager is told which site succeeded.
 */
package app.login

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.plug.SkyPluginSet
import app.strategy.LoginStrategy
import app.login.agreement.LoginAgreementHelper
import app.login.meta.LegacyLoginMeta
import app.login.meta.LoginMeta
import app.login.meta.PhoneLoginMeta
import app.login.meta.PlainLoginMeta
import app.login.server.SiteManager
import app.support.DomainLoop
import app.support.LiteCache
import app.report.ExceptionReporter
import sky.client.SkyClient

class AuthLogin(
    val loginCache: SessionStore,
    val loginWrapper: LoginWrapper,
) : LoginStrategy {

    /**
     * Returns -1 without trying any site when loginCache has no pending login; otherwise the
     * result is whatever loginWithMeta returns for it.
     */
    override fun loginWithCachedMeta(client: SkyClient): Int {
        val meta = loginCache.pendingLogin
        return meta?.let { loginWithMeta(client, it) } ?: -1
    }

    /**
     * Unlike loginWithMeta, success here only updates the current site: there is no reconnect
     * check, no terminated check and nothing is written back to loginCache or LiteCache.
     */
    override fun autoLogin(client: SkyClient): Int {
        var code = -1
        // 记录自动登录开始时间
        val start = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(
            LogStartEvent(
                0,
                start,
                "autoSessionLogin"
            )
        )
        // 已缓存的站点列表,尝试过的站点会从中移除
        val cachedServerList = SiteManager.instance.getServerList().toMutableList()

        // 获取缓存的会话
        val sessionId = loginCache.sessionId
        // With no cached session id no site is tried, so code stays -1; the end event is still
        // posted.
        if (sessionId != null) {
            // 各类登录信息,自动登录使用 plainMeta
            val targetMeta = LegacyLoginMeta()
            val plainMeta = PlainLoginMeta()
            val phoneMeta = PhoneLoginMeta()

            // plainMeta is passed to a ConfigLoader built from the session id before it is used
            // for the login attempts.
            val loginTool = ConfigLoader(sessionId, this)
            loginTool.accept(plainMeta)

            // 保持会话ID
            client.clientId = sessionId
            // 已缓存的授权信息
            client.authData = loginCache.authData

            // 依次尝试站点,直到得到登录结果
            while (code == -1 && cachedServerList.isNotEmpty()) {
                // 取出当前测试的站点
                client.serverBlock = cachedServerList.removeAt(0)
                // -1 means try the next site, and any other code ends the loop; with sites [A, B,
                // C], where A gives -1 and B gives 0, C is never tried and B stays in
                // client.serverBlock.
                code = loginWrapper.login(client, plainMeta)
            }
            // 登录成功后更新当前登录站点
            if (code == 0) {
                client.serverBlock?.let {
                    SiteManager.instance.setCurrentSite(it)
                }
            }
        } else {
            ExceptionReporter.report(SystemClock.elapsedRealtime(), "缓存Session已不在")
        }

        // 结束登录流程
        DomainLoop.runOnLoop(
            LoginEndEvent(
                "autoSessionLogin",
                0
            )
        )
        return code
    }

    override fun loginWithMeta(client: SkyClient, loginMeta: LoginMeta): Int {
        val start = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(
            LogStartEvent(
                0,
                start,
                "WindAuthLogin-safeLogin"
            )
        )
        var code: Int = -1 // 登录结果
        val serviceList = SiteManager.instance.getServerList().toMutableList()
        // The loop ends on the first code other than -1, or when every site has been tried, in
        // which case code is still -1 and the failure branch runs.
        while (code == -1 && serviceList.isNotEmpty()) {
            val nextSite = serviceList.removeAt(0)
            client.serverBlock = nextSite
            code = loginWrapper.login(client, loginMeta.meta)
            if (code == 0) {
                // A site that logs in is given the server nodes from the returned auth data before
                // the cache check below.
                SessionStore.applyServerNodes(client.authData?.ServerNodes, client.serverBlock)
                if (!SiteManager.serverCache.cachedSites.contains(nextSite)) {
                    // The reconnect check's code replaces the login result, so it can turn a
                    // success into another value, including -1, which sends the loop on to the
                    // next site.
                    code = SkyPluginSet.instance.runReconnectCheck(client, loginWrapper, loginMeta)
                }
            }
            // A success on a terminated client returns -100009 at once, so none of the success
            // handling below runs.
            if (code == 0 && client.terminated) {
                val now = SystemClock.elapsedRealtime()
                ExceptionReporter.report(now, "当前登录被终止")
                return -100009
            }
        }
        // Only reached with code 0 after the loop; the client id becomes the stored session id,
        // and the auth data is kept both by loginCache and in LiteCache as JSON under
        // "login_auth_data".
        if (code == 0) {
            client.cipherType
            val pendingId = client.clientId
            loginCache.sessionId = pendingId
            // 同步站点的 session
            client.serverBlock?.setSession(pendingId)
            // 成功后更新当前站点
            client.serverBlock?.let {
                SiteManager.instance.setCurrentSite(it)
            }
            loginCache.saveAuthData(client.authData, client.serverBlock)
            client.serverBlock?.let { SiteManager.instance.setCurrentSite(it) }
            // 本地缓存授权数据
            client.authData?.let { LiteCache.putString("login_auth_data", JSON.toJSONString(it)) }
            val now = SystemClock.elapsedRealtime()
            ExceptionReporter.report(now, "登录成功")
        } else {
            // 登录失败时：
            // - 未验证(100008): 更新授权数据和站点，记录到日志
            // - 所有失败: 写入异常系统错误简日志
            if (code == 100008) {
                // 更新授权数据
                client.authData?.let { loginCache.authData = it }
                // 更新当前站点
                client.serverBlock?.let { site ->
                    WLog2.log(
                        SkyInitApi.context,
                        WLog2.LogLevel.M_INFO,
                        "sky_login",
                        "未验证设备登录记录当前站点：${site}"
                    )
                    SiteManager.instance.setCurrentSite(site)
                }
            }
            val now = SystemClock.elapsedRealtime()
            // Every failure code, 100008 included, is reported with the text LoginAgreementHelper
            // gives for it.
            ExceptionReporter.report(now, "登录失败 code = ${LoginAgreementHelper.getErrorMessage(code)}")
        }

        DomainLoop.runOnLoop(
            LoginEndEvent(
                "WindAuthLogin-safeLogin",
                0
            )
        )
        return code
    }
}
