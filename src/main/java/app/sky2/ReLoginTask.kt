/*
 * Runs a silent re-login only while the user is logged in, bracketed by start and end events on
 * DomainLoop. It records the current site, clears the preferred address, resends pending work and
 * logs in silently. If that login returns 0 and the site differs from the one recorded, it logs
 * the change and posts a SiteChangeTask to the UI thread.
 */
package app.sky2

import android.os.SystemClock
import app.login.LogStartEvent
import app.login.LoginEndEvent
import app.login.server.SiteManager
import app.support.DomainLoop
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

internal class ReLoginTask(val skyProcessor: SkyProcessor) : Runnable {

    // 重登录
    override fun run() {
        val loginManager = skyProcessor.loginManager
        // When not logged in, the task does nothing and posts neither event.
        if (loginManager.isLoggedIn()) {
            val startTime = SystemClock.elapsedRealtime()

            val reason = ""
            // The same login type, 4, goes into both the start event and the end event.
            val loginType = 4
            DomainLoop.runOnLoop(LogStartEvent(loginType, startTime, reason))
            val siteManager = SiteManager.instance
            val oldBlock = siteManager.getCurrentSite()
            siteManager.clearPreferredAddress()
            skyProcessor.resendPending()
            val errorCode = loginManager.silentLogin(skyProcessor.createSession())
            val newBlock = siteManager.getCurrentSite()
            // Error code 0 counts as success; isSameObj decides whether the site really changed.
            if (errorCode == 0 && newBlock != null && !newBlock.isSameObj(oldBlock)) {
                val message = "重登录后站点变更 oldBlock=$oldBlock, newBlock = $newBlock"
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    message
                )
                val connectionTask = SiteChangeTask(SocketConnectionManager.Holder.instance, oldBlock, newBlock)
                ThreadUtils.runOnUiThread(connectionTask)
            }
            DomainLoop.runOnLoop(LoginEndEvent("reLoginByRefreshSite", loginType))
        }
    }

}
