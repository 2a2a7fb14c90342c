/*
 * Runs one background login at app start and then reports a site change. It passes loginMeta to
 * handleAuthState, drops any queued reconnect, opens a session and calls safeLogin, posting start
 * and end events to DomainLoop around the call. The offline-login flag is raised first when stored
 * auth data exists, and cleared afterwards unless the login failed while that data remains.
 */
package app.sky2

import android.os.SystemClock
import app.login.LogStartEvent
import app.login.LoginCallback
import app.login.LoginEndEvent
import app.login.SiteLog
import app.login.meta.LoginMeta
import app.login.server.SiteManager
import app.support.DomainLoop
import app.report.ExceptionReporter
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

class AppStartLoginTask(private val skyProcessor: SkyProcessor, private val loginMeta: LoginMeta, private val loginHelper: LoginCallback?) : Runnable {
    override fun run() {
        skyProcessor.handleAuthState(loginMeta)
        val handler = skyProcessor.safeHandler
        // Removed so that a reconnect already queued on the same handler does not run alongside
        // this login.
        handler.removeCallbacks(skyProcessor.reconnectTask)
        SiteLog.log("[登录管理] autoSafeLoginAppStart 发起登录....")
        val oldBlock = SiteManager.instance.getCurrentSite()
        val loginManager = skyProcessor.loginManager
        val id = skyProcessor.createSession()
        if (loginManager == null) throw NullPointerException()
        val currentTime = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(LogStartEvent(4, currentTime, "启动时后台自动登录autoLoginForAppStart"))
        if (loginManager.sessionStore.authData != null) {
            loginManager.offlineLogin = true
            loginManager.sessionStore.savePendingLogin(loginMeta)
        }
        val loginCode: Int = loginManager.safeLogin(id, loginMeta, loginHelper)
        // authData is read again here, after safeLogin. Example: code -2 with auth data still
        // present leaves offlineLogin as it was; code -2 without it, or any positive code, lands
        // in the else branch.
        if (loginCode < 0 && loginManager.sessionStore.authData != null) {
            ExceptionReporter.report(SystemClock.elapsedRealtime(), "")
        } else if (loginCode == 0) {
            ExceptionReporter.report(SystemClock.elapsedRealtime(), "")
            loginManager.offlineLogin = false
        } else {
            loginManager.offlineLogin = false
            val msg = "未登录成功，当前不可登录,取消离线登录状态 recode=$loginCode"
            ExceptionReporter.report(SystemClock.elapsedRealtime(), msg)
        }
        DomainLoop.runOnLoop(LoginEndEvent("启动时后台自动登录autoLoginForAppStart", 4))

        // 登录成功
        val newBlock = SiteManager.instance.getCurrentSite()
        // Only a successful login with a current site posts SiteChangeTask; oldBlock was taken
        // before the login and may be null.
        if (loginCode == 0 && newBlock != null) {
            val msg = "主动登录后,站点变更 oldBlock=$oldBlock, newBlock = $newBlock"
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", msg)
            val holder = SocketConnectionManager.Holder.instance
            ThreadUtils.runOnUiThread(SiteChangeTask(holder, oldBlock, newBlock))
        }
    }
}
