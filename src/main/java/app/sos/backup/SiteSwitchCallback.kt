/*
 * Receives the result of a backup-site lookup and checks, in order, that the session is ready,
 * that the configured timeout is zero and that a site check is needed, returning early at the
 * first failed check. It then compares the site recorded before the request with the site now
 * connected and logs whether they match.
 */
package app.sos.backup

import app.common.ValueConsumer
import app.login.server.SiteManager
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

/**
 * 站点切换回调
 */
internal object SiteSwitchCallback : ValueConsumer<SwitchResult> {
    override fun accept(res: SwitchResult) {
        if (!SkyProcessor.isReady) {
            Logger.getInstance().writeLog("", "中断站点切换任务(已登出)")
            return
        }

        // Any nonzero timeoutMillis ends the callback here, before the site comparison.
        if (SkyInitApi.config.timeoutMillis != 0) {
            Logger.getInstance().writeLog("", "")
            return
        }

        if (!SiteManager.needsSiteCheck()) {
            Logger.getInstance().writeLog("", "中断站点切换任务(非主站)")
            return
        }

        val currentSite = SiteManager.getCurrentSite()
        Logger.getInstance().writeLog(
            "",
            "SOS异常检测回调执行, 当前连接站点: $currentSite, 请求前连接站点: " + res.previousSite + ", 返回备用站点: " + null
        )

        // 当前连接的还是之前请求异常检测的站点，则表明站点未改变
        if (res.previousSite?.isSameObj(currentSite) != true) {
            // Also reached when previousSite is null, since the safe call yields null and null !=
            // true.
            Logger.getInstance().writeLog("", "站点信息不匹配，跳过重连")
        } else {
            Logger.getInstance().writeLog("", "")
            Logger.getInstance().writeLog("", "备用站点信息为空，无法执行站点切换")
        }
    }
}
