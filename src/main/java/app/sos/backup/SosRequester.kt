/*
 * Posts a health-check request to one site after another and moves to the next site when the URL
 * is missing, the request fails, the reply is not a 200 with info, or handling throws. The
 * position index is the only progress state and is passed down each recursive call. A reply naming
 * a different backup ISP that matches a known site marks that site as backup, gives it the current
 * session and hands a SwitchResult to the callback. A healthy reply, the same ISP or an unknown
 * ISP ends the chain with no callback.
 */
package app.sos.backup

import android.text.TextUtils
import app.common.ValueConsumer
import app.httplog.HttpCallback.StringCallback
import app.login.server.SiteConstants
import app.login.server.SiteManager
import h.m.s.util.CommonUtil2
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.Logger
import com.selmetix.sky.login.site.sos.SosReqData
import com.selmetix.sky.login.site.sos.res.HealthCheckRes
import okhttp3.Call

/**
 * SOS请求器
 */
internal object SosRequester {

    // 站点标记 -> 健康检查接口地址(仅包含配置了域名的站点)
    private val healthCheckUrls: Map<String, String> = LinkedHashMap<String, String>().apply {
        // Built once when the object is first used. Flags with no base URL get no entry, so
        // lookups for them miss and requestSite skips them. LinkedHashMap keeps insertion order.
        for (flag in listOf("", "", "")) {
            val baseUrl = SiteConstants.baseUrls[flag]
            if (baseUrl != null) {
                put(flag, baseUrl + "authsite/querysite/healthCheck")
            }
        }
    }

    /**
     * 依次请求 sos 信息
     * 优先请求当前 siteFlag 下的 url
     * 失败时依次尝试下一个站点
     */
    fun requestSite(
        currentSite: SkyServerBlock,
        reqData: SosReqData,
        siteList: List<String>,
        position: Int,
        callback: ValueConsumer<SwitchResult>
    ) {
        // Stop condition: with three sites, positions 0, 1 and 2 are tried, and position 3 ends
        // the chain after logging, without calling the callback.
        if (position >= siteList.size) {
            Logger.getInstance().writeLog("", "所有站点都尝试完毕，SOS请求失败")
            return
        }
        val site = siteList[position]
        // A flag with no map entry becomes an empty URL and is skipped below.
        val siteUrl = healthCheckUrls[site] ?: ""
        Logger.getInstance()
            .writeLog("", "正在请求站点: $site, URL: $siteUrl" + "" + position)

        // 如果对应站点的URL为空，则跳过当前站点
        if (TextUtils.isEmpty(siteUrl)) {
            Logger.getInstance().writeLog("", "$site 的URL为空，尝试下一个站点")
            // Skipping recurses at once in this call, while the retries below happen inside the
            // postAsync callbacks.
            requestSite(currentSite, reqData, siteList, position + 1, callback)
            return
        }

        CommonUtil2.postAsync(siteUrl, CommonUtil2.toJsonString(reqData), null,
            object : StringCallback() {
                override fun onFailure(call: Call, e: Exception?) {
                    Logger.getInstance().writeLog(
                        "",
                        "" + site + "" + e?.message + ""
                    )
                    requestSite(currentSite, reqData, siteList, position + 1, callback)
                }

                override fun onSuccess(response: String?) {
                    try {
                        Logger.getInstance().writeLog("", "" + site + "" + response)
                        val realContent =
                            if (!TextUtils.isEmpty("")) "" else response
                        val realSiteManage = SwitchResult()
                        val res =
                            CommonUtil2.parseJsonBean(realContent, HealthCheckRes::class.java)
                        // Only retCode 200 with non-null info is acted on; any other reply,
                        // including a null parse result, tries the next site.
                        if (res?.retCode == 200 && res.info != null) {
                            if (res.info!!.isSiteHealthStatus) {
                                Logger.getInstance().writeLog("", "")
                            } else if (currentSite.isp == res.info!!.backupIsp) {
                                // backupIsp的值等于当前isp，则不执行任何处理
                                Logger.getInstance().writeLog("", "")
                            } else {
                                // Records the site in use when the backup was chosen, so
                                // SiteSwitchCallback can compare it with the site connected later.
                                realSiteManage.previousSite = currentSite
                                // If no site matches the backup ISP, nothing further happens and
                                // no other site is tried.
                                val backupSite = SiteManager.findByIsp(res.info!!.backupIsp)
                                // 找到对应的新的站点
                                if (backupSite != null) {
                                    // 标记为非主站
                                    backupSite.isBackup = true
                                    // 找到对应的域名后，Session要跟之前的站点Session保持一致
                                    backupSite.setSession(currentSite.getSession())
                                    Logger.getInstance().writeLog("", "")
                                    callback.accept(realSiteManage)
                                }
                            }
                        } else {
                            Logger.getInstance()
                                .writeLog("", "" + site + "" + res?.retCode + "")
                            requestSite(currentSite, reqData, siteList, position + 1, callback)
                        }
                    } catch (e: Exception) {
                        // Also catches exceptions thrown from callback.accept above, which then
                        // moves on to the next site.
                        Logger.getInstance().writeLog(
                            "",
                            "" + site + "" + e.message + ""
                        )
                        requestSite(currentSite, reqData, siteList, position + 1, callback)
                    }
                }
            }
        )
    }
}
