/*
 * Runs one SOS round. After checking readiness, it re-posts SosRunnable on DomainLoop with a
 * 60-second delay. Only when the app is in the foreground does it build the request and hand
 * SosRequester a list that starts with the current site's flag, followed by fallback flags. A
 * login response with code 0 also re-posts SosRunnable; the other status callbacks do nothing.
 */
package app.sos.backup

import com.blankj.utilcode.util.AppUtils
import app.login.server.SiteManager
import app.support.DomainLoop
import app.sky2.status.NetStatusListener
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.login.site.sos.SosReqData

/**
 * SOS 请求任务
 */
object SosTask : NetStatusListener {

    /**
     * 开启 SOS 请求任务
     */
    fun execute() {
        if (!SkyProcessor.isReady) {
            Logger.getInstance().writeLog("", "取消SOS任务(已登出)")
            return
        }
        Logger.getInstance().writeLog("", "执行本次SOS任务...")
        // Re-posting comes before the foreground check and the null returns below, so a
        // backgrounded run, or one without request data, still posts SosRunnable again.
        DomainLoop.cancel(SosRunnable)
        DomainLoop.postDelayedOnLoop(SosRunnable, 60000L)

        // 判断是否在前台
        if (!AppUtils.isAppForeground()) {
            Logger.getInstance().writeLog("", "暂停SOS任务(后台)")
            return
        }

        // A null request, current site or site flag ends the round here without any request.
        val reqData = buildRequestData() ?: return
        val currentSite = SiteManager.getCurrentSite() ?: return
        Logger.getInstance().writeLog("", "" + currentSite.getSiteFlag())
        // 优先请求当前站点，其余站点依次作为候补
        val siteFlag = currentSite.getSiteFlag() ?: return
        // SosRequester starts at index 0, so the current site's own flag is always tried first.
        val siteList = ArrayList<String>()
        siteList.add(siteFlag)
        if (siteFlag != "") {
            siteList.add("")
        }
        if (siteFlag != "") {
            siteList.add("")
        }
        if (siteFlag != "") {
            siteList.add("")
        }
        Logger.getInstance().writeLog("", "" + siteList)
        SosRequester.requestSite(currentSite, reqData, siteList, 0, SiteSwitchCallback)
    }

    /**
     * 构造请求参数(如果不满足条件则取消本次SOS)
     */
    private fun buildRequestData(): SosReqData? {
        if (!SkyProcessor.isReady) {
            Logger.getInstance().writeLog("", "")
            return null
        }
        val currentSite = SiteManager.getCurrentSite()
        // A missing site or an isp of zero or below returns null, which cancels the round in
        // execute.
        if (currentSite == null || currentSite.isp <= 0) {
            Logger.getInstance().writeLog("", "")
            return null
        }
        val sessionId = SkyProcessor.getInstance().sessionID
        val accountId = SkyProcessor.getInstance().accountId
        return SosReqData(accountId, currentSite.isp, sessionId)
    }

    override fun onSkyLoginResp(respCode: Int) {
        // Only a response code of 0 restarts the countdown; other codes do nothing.
        if (respCode == 0) {
            // 开启倒计时任务
            DomainLoop.cancel(SosRunnable)
            DomainLoop.postDelayedOnLoop(SosRunnable, 60000L)
        }
    }

    override fun onSkyStatusChange(status: Int, msg: String?) {}

    override fun onSpeedStatusChange(status: Int, msg: String?) {}

}
