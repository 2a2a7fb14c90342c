/*
 * Logs in silently without checking the current login state, and handles a site change as
 * ReLoginTask does. Whatever the outcome, it posts a StatusCallbackTask with the error code to the
 * UI thread.
 */
package app.sky2

import app.login.SiteLog
import app.login.server.SiteManager
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

internal class RefreshLoginTask(val skyProcessor: SkyProcessor) : Runnable {

    override fun run() {
        SiteLog.log("")

        val siteManager = SiteManager.instance
        val oldBlock = siteManager.getCurrentSite()
        val errorCode = skyProcessor.loginManager.silentLogin(skyProcessor.createSession())
        val newBlock = siteManager.getCurrentSite()
        if (errorCode == 0 && newBlock != null && !newBlock.isSameObj(oldBlock)) {
            val message = "重登录后站点变更 oldBlock=$oldBlock, newBlock = $newBlock"
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                message
            )
            ThreadUtils.runOnUiThread(SiteChangeTask(SocketConnectionManager.Holder.instance, oldBlock, newBlock))
        }
        // This is posted after any SiteChangeTask, so the status callback follows the site switch
        // in the UI queue.
        ThreadUtils.runOnUiThread(StatusCallbackTask(skyProcessor, errorCode))
    }

}
