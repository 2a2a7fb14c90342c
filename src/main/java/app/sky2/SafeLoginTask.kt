/*
 * Runs an explicit login with the given meta and callback. It first applies the auth state and
 * removes any queued reconnectTask from safeHandler, then compares the current site before and
 * after safeLogin.
 */
package app.sky2

import app.login.LoginCallback
import app.login.SiteLog
import app.login.meta.LoginMeta
import app.login.server.SiteManager
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

internal class SafeLoginTask(val skyProcessor: SkyProcessor, private val loginMeta: LoginMeta, private val loginCallback: LoginCallback) : Runnable {

    override fun run() {
        skyProcessor.handleAuthState(loginMeta)
        skyProcessor.safeHandler.removeCallbacks(skyProcessor.reconnectTask)
        SiteLog.log("[登录管理] safeLogin 发起登录....")
        val siteManager = SiteManager.instance
        val oldBlock = siteManager.getCurrentSite()
        // The session comes from SkyProcessor.instance rather than from the skyProcessor held by
        // this task.
        val errorCode = skyProcessor.loginManager.safeLogin(SkyProcessor.instance.createSession(), loginMeta, loginCallback)
        val newBlock = siteManager.getCurrentSite()

        // There is no same-site check here, so any successful login that yields a non-null site
        // posts a SiteChangeTask, even when the site is unchanged.
        if (errorCode == 0 && newBlock != null) {
            val message =
                "主动登录后,站点变更 oldBlock=" + oldBlock + ", newBlock = " + newBlock
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                message
            )
            ThreadUtils.runOnUiThread(SiteChangeTask(SocketConnectionManager.Holder.instance, oldBlock, newBlock))
        }
    }
}
