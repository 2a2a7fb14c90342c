/*
 * Holds the login site state: the cached, recommended and fallback site lists, the current server
 * and the forced site type. loadSites fills the recommended list once. It uses the LiteCache entry
 * for the update id while a background fetch reports to ServerListCacheCallback. Without a cached
 * entry it runs a query that blocks for at most five seconds and writes a non-empty result back to
 * the cache. getForceSiteType resolves a forced type from config, from the value held in
 * SiteConstants, or from marker files on external storage. isAnySiteReachable runs DNS probe tasks
 * in parallel and takes the first one that completes.
 */
package app.login.server

import android.os.Build
import app.global.AppGlobals
import app.login.SiteLog
import app.support.LiteCache
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.FileUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.site.IpType
import com.selmetix.sky.login.site.SiteParseHelper
import com.selmetix.sky.utils.ExceptionUtils
import java.io.File
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 站点缓存 加载类,维护当前选中站点缓存数据和上次使用的站点数据
 */
class SiteLoader {
    /**
     * Its monitor also guards the replacement of recommendedSites in loadSites.
     */
    val cachedSites = ArrayList<SkyServerBlock>()

    /**
     * 当前站点, 为空时取缓存中的第一个站点
     */
    val firstSite: SkyServerBlock?
        get() {
            // A set currentServer takes precedence; e.g. with currentServer null and cachedSites
            // [A, B], firstSite is A.
            currentServer?.let { return it }
            synchronized(cachedSites) {
                if (cachedSites.size != 0) return CommonUtil2.getOrNull(cachedSites, 0)
            }
            return null
        }

    var currentServer: SkyServerBlock? = null
    var retryCount = 0
    var sitesEnabled = true
    var ipType = IpType.IPV6_IPV4

    /**
     *  推荐站点列表
     */
    val recommendedSites = mutableListOf<SkyServerBlock>()

    /**
     *  兜底站点列表
     */
    val fallbackSites = mutableListOf<SkyServerBlock>()
    var cacheLoaded = false
    var v6Flag = false
    var loading = false

    /**
     * 根据站点识别 ID 加载对应缓存站点
     */
    fun loadSites(updateId: Int): List<SkyServerBlock> {
        // Once the list is filled, it is returned as is, so a later call with another updateId
        // still gets the first id's sites.
        if (recommendedSites.isNotEmpty()) return recommendedSites
        // A call made while a load is running gets the current, possibly empty, list instead of
        // starting a second load.
        if (!SkyInitApi.config.isLogEnabled || loading) {
            return recommendedSites
        }
        loading = true
        // 1. 检查缓存
        val cachedList = ArrayList<SkyServerBlock>()
        // On the cache path siteList is this same list, filled by addAll below; the fetched result
        // arrives only through the callback.
        var siteList: List<SkyServerBlock> = cachedList
        val siteListCache = LiteCache.getList("last_server_sites_$updateId", SkyServerBlock::class.java)
        if (siteListCache != null && siteListCache.isNotEmpty()) {
            cachedList.addAll(siteListCache.filterNotNull())
            SiteParseHelper.fetchServerBlocks(updateId, ServerListCacheCallback(this, updateId))
        } else {
            // 无缓存时同步请求站点, 最多等待 5000ms; API 24 以下直接返回空列表
            siteList = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ArrayList()
            } else {
                try {
                    // The query runs on SiteParseHelper's executor, and get blocks the caller for
                    // at most 5000 ms. A timeout or any other failure yields an empty list.
                    SiteParseHelper.executor.submit(Callable { SiteParseHelper.queryServerBlocks(updateId) })
                            .get(5000, TimeUnit.MILLISECONDS)
                } catch (e: TimeoutException) {
                    SiteLog.log("")
                    ArrayList()
                } catch (e: Exception) {
                    SiteLog.log("" + e.message)
                    ArrayList()
                }
            }
            if (siteList.isNotEmpty()) {
                // 站点识别信息接口返回后先缓存本地
                WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login",
                        "[推荐站点获取]-首次启动无服务推荐站点, 数据返回后缓存至本地:" +
                                Arrays.toString(siteList.toTypedArray()))
                // Stored under the key read above, so the next load for this updateId takes the
                // cache path.
                LiteCache.putList("last_server_sites_$updateId", siteList)
            }
        }
        // Only a non-empty result replaces recommendedSites, so after a failed lookup the list
        // stays empty and the next call tries again.
        if (siteList.isNotEmpty()) {
            synchronized(cachedSites) {
                recommendedSites.clear()
                recommendedSites.addAll(siteList)
            }
        }
        loading = false
        return recommendedSites
    }

    /**
     * 强制站点类型: 配置值不为 0 时优先使用, 否则根据 forceSite 目录下的
     * windserver_nj.json / windserver_sh.json / windserver_hk.json 分别返回 1 / 2 / 4, 都不存在时为 0
     */
    fun getForceSiteType(): Int {
        var forceType = SkyInitApi.config.getTargetServer()
        // A non-zero configured target wins and is not cached.
        if (forceType != 0) return forceType
        val forceSite = SiteConstants.cachedForceSite
        // Once a value is cached, later calls skip the file checks even if the files change.
        if (forceSite != null) return forceSite
        val value = try {
            // 外部存储不可用时直接返回, 不缓存结果
            val externalFilesDir = AppGlobals.context?.getExternalFilesDir(null) ?: return forceType
            val forceFile = File(externalFilesDir, "forceSite")
            when {
                FileUtils.isFileExists(forceFile) -> {
                    when {
                        // Files are checked in the order nj, sh, hk; e.g. with windserver_sh.json
                        // and windserver_hk.json both present the result is 2.
                        FileUtils.isFileExists(File(forceFile, "windserver_nj.json")) -> {
                            forceType = 1
                            forceType
                        }
                        FileUtils.isFileExists(File(forceFile, "windserver_sh.json")) -> {
                            forceType = 2
                            forceType
                        }
                        FileUtils.isFileExists(File(forceFile, "windserver_hk.json")) -> {
                            forceType = 4
                            forceType
                        }
                        else -> forceType
                    }
                }
                else -> forceType
            }
        } catch (e: Exception) {
            // On failure the current forceType, still 0, is cached below like a normal result.
            e.printStackTrace()
            forceType
        }
        SiteConstants.cachedForceSite = value
        return value
    }

    fun isAnySiteReachable(timeoutMs: Int): Boolean {
        val domains = listOf("", "")
        // One thread per domain, so all probes run at once; a new pool is built on each call.
        val executor = Executors.newFixedThreadPool(domains.size)
        var ping = false
        try {
            val tasks = domains.map { domain -> DnsProbeTask(this, domain, timeoutMs) }
            // invokeAny returns the result of the first task that finishes without throwing and
            // cancels the others. If none finishes within timeoutMs it throws, and the method
            // returns false.
            ping = executor.invokeAny(tasks, timeoutMs.toLong(), TimeUnit.MILLISECONDS) as Boolean
        } catch (e: Exception) {
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login",
                    "" + ExceptionUtils.toString(e, 5))
            ping = false
        } finally {
            executor.shutdown()
        }
        return ping
    }
}
