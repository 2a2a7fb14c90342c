package app.core.sky.login.site.sos

import app.common.ValueConsumer
import app.httplog.HttpCallback.StringCallback
import app.login.server.SiteConstants
import app.login.server.SiteManager
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.Logger
import com.selmetix.sky.login.site.sos.SosReqData
import com.selmetix.sky.login.site.sos.res.HealthCheckRes
import h.m.s.util.CommonUtil2
import okhttp3.Call

/**
 * Asks the site service's health check of one CDN after another (the next one when a CDN has no
 * host, fails or answers no 200) whether the current site still serves; an unhealthy answer with
 * another ISP goes to the callback with that ISP's site, marked as backup and holding the session.
 */
object SiteSosRequester {
    private const val TAG = "sky_sos"

    fun startSearch(
        currentSite: SkyServerBlock,
        reqData: SosReqData,
        cdnQueue: List<String>,
        position: Int,
        callback: ValueConsumer<SosResponse>
    ) {
        if (position >= cdnQueue.size) {
            Logger.getInstance().writeLog(TAG, "所有站点都尝试完毕，SOS请求失败")
            return
        }
        val cdn = cdnQueue[position]
        val host = SiteConstants.cdnHostMap[cdn]
        if (host == null) {
            startSearch(currentSite, reqData, cdnQueue, position + 1, callback)
            return
        }
        CommonUtil2.postAsync(host + "authsite/querysite/healthCheck", CommonUtil2.toJsonString(reqData), null,
            object : StringCallback() {
                override fun onFailure(call: Call, e: Exception?) {
                    Logger.getInstance().writeLog(TAG, "$cdn SOS请求失败: ${e?.message}")
                    startSearch(currentSite, reqData, cdnQueue, position + 1, callback)
                }

                override fun onSuccess(response: String?) {
                    val res = try {
                        CommonUtil2.parseJsonBean(response, HealthCheckRes::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    val info = res?.info
                    if (res?.retCode != 200 || info == null) {
                        startSearch(currentSite, reqData, cdnQueue, position + 1, callback)
                        return
                    }
                    if (info.isSiteHealthStatus || info.backupIsp == currentSite.isp) return
                    val backup = SiteManager.findByIsp(info.backupIsp)?.apply {
                        isBackup = true
                        setSession(currentSite.getSession())
                    }
                    callback.accept(SosResponse(currentSite, backup, info.backupIsp))
                }
            })
    }
}
