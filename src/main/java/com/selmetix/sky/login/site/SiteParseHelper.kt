/*
 * Queries one or more site endpoints for a server list and turns the JSON reply into
 * SkyServerBlock entries. queryServerBlocks builds the endpoint URLs, submits one ServerQueryCall
 * per URL to the shared cached thread pool with invokeAny, and uses whichever reply arrives first.
 * It then flattens each Server's "sky" addresses into blocks tagged with a site flag and id.
 * ServerResponse, Server and SiteRes are the fastjson-mapped shapes of that reply.
 * fetchServerBlocks hands a SiteFetchTask to the same executor for callers that want the result
 * through a ValueConsumer.
 */
package com.selmetix.sky.login.site

import android.os.Build
import android.util.Pair
import app.common.ValueConsumer
import app.login.SiteLog
import app.login.server.ServerQueryCall
import app.login.server.SiteConstants
import app.login.server.SiteFetchTask
import h.m.s.util.CommonUtil2
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.StringUtils
import com.selmetix.init.config.SkyServerBlock
import base.data.IData
import com.selmetix.sky.utils.NumberUtils
import util.ConfuseSource
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SiteParseHelper {


    /**
     * Top-level reply; queryServerBlocks only reads serverInfoList when retCode is 200.
     */
    class ServerResponse : IData {
        @JSONField(name = "retCode")
        @JvmField
        var retCode: Int = 0

        @JSONField(name = "retMsg")
        @JvmField
        var retMsg: String = ""

        @JSONField(name = "serverInfoList")
        @JvmField
        var serverInfoList: List<Server> = mutableListOf()
    }

    /**
     * One server group from the reply; its serverInfos hold both "web" and "sky" address entries.
     */
    class Server : IData {
        @JSONField(name = "id")
        @JvmField
        var id = 0

        @JSONField(name = "cnName")
        @JvmField
        var cnName: String = ""

        @JSONField(name = "enName")
        @JvmField
        var enName: String = ""

        @JSONField(name = "enDesc")
        @JvmField
        var enDesc: String = ""

        /**
         * Kept as a string from JSON; getIsp and queryServerBlocks both parse it with 1 as the
         * fallback.
         */
        @JSONField(name = "isp")
        @JvmField
        var isp: String = "1"

        @JSONField(name = "enable")
        @JvmField
        var enable = true

        @JSONField(name = "serverType")
        @JvmField
        var serverType: String = ""

        @JSONField(name = "type")
        @JvmField
        var type: String = ""

        @JSONField(name = "serverInfos")
        @JvmField
        var serverInfos: List<SiteRes> = mutableListOf()

        fun getIsp(): Int = NumberUtils.valueOfInt(isp, 1)
    }

    class SiteRes : IData {
        @JSONField(name = "ip")
        @JvmField
        var ip: String = ""

        /**
         * Port also arrives as a string; "80" selects an http web address and an unparsable value
         * becomes 443 in the block.
         */
        @JSONField(name = "port")
        @JvmField
        var port: String = "443"

        @JSONField(name = "ipType")
        @JvmField
        var ipType: String = ""
    }

    companion object {

        /**
         * Unbounded cached pool shared by the parallel site queries and fetchServerBlocks; idle
         * threads are reused.
         */
        @JvmField
        val executor: ExecutorService = Executors.newCachedThreadPool()

        @JvmField
        var baseUrl = ""

        /**
         * 查询站点
         * @param type 为 1 时使用内置站点地址, 否则使用 CDN 站点地址
         */
        @JvmStatic
        fun queryServerBlocks(type: Int): List<SkyServerBlock> {

            val siteTasks: MutableList<ServerQueryCall> = mutableListOf()
            var siteResponse: ServerResponse? = null
            val serverResult = mutableListOf<SkyServerBlock>()


            val sites = mutableListOf<String>()
            // Type 1 uses a single address decoded by ConfuseSource.parseUnicode; any other value
            // tries the CDN hosts in SH, NJ, HK order.
            when (type) {
                1 -> {
                    //从私有编码中获取站点
                    val site = ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu730xu3a0xu2f0xu2f0xu740xu650xu730xu740xu2e0xu770xu690xu6e0xu640xu2e0xu630xu6f0xu6d0xu2e0xu630xu6e0xu2f")
                    sites.add(site + "authsite/querysite/skyServerNode")
                }
                else -> {
                    // 按 CDN 列表拼装站点地址, 没有配置地址的 CDN 跳过
                    val cdnList = listOf("SH", "NJ", "HK")
                    val cdnUrls = ArrayList<String>()
                    for (cdn in cdnList) {
                        // A CDN with no entry in cdnHostMap is skipped; for example, if only SH
                        // and HK are configured, two tasks are queued.
                        val url = SiteConstants.cdnHostMap[cdn]?.let { it + "authsite/querysite/skyServerNode" } ?: continue
                        cdnUrls.add(url)
                    }
                    sites.addAll(cdnUrls)
                }
            }
            for (site in sites) {
                siteTasks.add(ServerQueryCall(site))
            }

            try {
                // invokeAny returns the first task to finish without throwing and cancels the
                // rest; if all fail, or the task list is empty, it throws, and the catch below
                // leaves siteResponse null, so an empty list is returned.
                siteResponse = executor.invokeAny(siteTasks) as ServerResponse?
            } catch (e: Exception) {
                SiteLog.error("[推荐站点获取]- invokeAny 获取站点失败: ${e.message}")
            }
            /*** 遍历JSON，展开  ***/
            if (siteResponse != null && siteResponse.retCode == 200) {
                val serverInfoList = siteResponse.serverInfoList
                for (info in serverInfoList) {
                    var webServer = ""
                    // Only entries typed "web" set webServer, and a later one overwrites an
                    // earlier one; port 80 gives http and any other port https, and the port
                    // itself is not appended.
                    for (res in info.serverInfos) {
                        val ipType = res.ipType
                        if (ipType?.isNotEmpty() == true && res.ipType != "sky" && res.ipType == "web") {
                            if ("80".equals(res.port, ignoreCase = true)) {
                                webServer = "http://${res.ip}"
                            } else {
                                webServer = "https://${res.ip}"
                            }
                        }
                    }
                    val resList = info.serverInfos
                    for (siteRes in resList) {
                        // Each "sky" entry yields its own block, so a server with two sky
                        // addresses produces two blocks sharing the same webServer.
                        if ("sky" == siteRes.ipType) {
                            val skyServer = SkyServerBlock()
                            val isp = info.getIsp()
                            // Picks the first ispSiteMap key whose value contains this isp number;
                            // the result is null when no entry matches, leaving only the name
                            // checks.
                            val siteName = SiteConstants.ispSiteMap.entries.firstOrNull { it.value.contains(isp) }?.key

                            val isNanjingIp = (StringUtils.equals(siteName, "NJ") ||
                                    CommonUtil2.containsText(info.cnName, "南京") ||
                                    CommonUtil2.containsText(info.enName, "Nanjing") ||
                                    CommonUtil2.containsText(info.enName, "nanjing") ||
                                    CommonUtil2.containsText(info.enName, "nj") ||
                                    StringUtils.equals(siteName, "NJ"))
                            val isSh = StringUtils.equals(siteName, "SH") ||
                                    CommonUtil2.containsText(info.cnName, "上海") ||
                                    CommonUtil2.containsText(info.enName, "Shanghai") ||
                                    CommonUtil2.containsText(info.enName, "shanghai") ||
                                    CommonUtil2.containsText(info.enName, "sh")
                            /** 香港移动2 **/
                            val isHongKong2 = StringUtils.equals(siteName, "HK2") ||
                                    CommonUtil2.containsText(info.cnName, "香港移动2") ||
                                    CommonUtil2.containsText(info.enName, "HK2")

                            /** 香港 **/
                            val isHongKong = StringUtils.equals(siteName, "HK") ||
                                    CommonUtil2.containsText(info.cnName, "海外") ||
                                    CommonUtil2.containsText(info.cnName, "香港") ||
                                    CommonUtil2.containsText(info.cnName, "香港移动") ||
                                    CommonUtil2.containsText(info.cnName, "香港接入") ||
                                    CommonUtil2.containsText(info.enName, "HK")

                            val onlyHKMobile = info.enName?.equals("HK Mobile", true)

                            var siteBean: Pair<String, Int>
                            // The order sets the priority: Nanjing beats Shanghai, which beats
                            // HK2, then HK; an entry matching none of the checks falls back to
                            // ("NJ", 1). For example, siteName "HK2" with no Nanjing or Shanghai
                            // match gives ("HK2", 4), even if the HK check also matches.
                            if (isNanjingIp) {//获取南京地区站点
                                siteBean = Pair("NJ", 1)
                            } else if (isSh) {
                                siteBean = Pair("SH", 2)
                            } else if (isHongKong2) {
                                siteBean = Pair("HK2", 4)
                            } else if (isHongKong) {
                                siteBean = Pair("HK", 4)
                            } else if (onlyHKMobile == true) {
                                siteBean = Pair("HK", 4)
                            } else {
                                siteBean = Pair("NJ", 1)
                            }
                            // The block id is the number in the pair, so NJ gives 1, SH gives 2,
                            // and both HK flags give 4.
                            skyServer.id = siteBean.second
                            skyServer.ip = siteRes.ip
                            skyServer.port = try {
                                Integer.parseInt(siteRes.port)
                            } catch (e: Exception) {
                                443
                            }
                            skyServer.createTime = System.currentTimeMillis()
                            // Parses the raw isp string again with the same fallback of 1, giving
                            // the same value as getIsp above.
                            skyServer.isp = try {
                                Integer.parseInt(info.isp)
                            } catch (e: Exception) {
                                1
                            }
                            skyServer.setCnName(info.cnName)
                            skyServer.setEnName(info.enName)
                            skyServer.setReserve(false)
                            skyServer.setSiteFlag(siteBean.first)
                            skyServer.webServer = (webServer)
                            skyServer.enable = (info.enable)

                            serverResult.add(skyServer)
                        }
                    }
                }
            }
            return serverResult
        }

        /**
         * 异步查询站点, 结果通过 callback 返回
         * @param type 同 [queryServerBlocks]
         */
        @JvmStatic
        fun fetchServerBlocks(type: Int, callback: ValueConsumer<List<SkyServerBlock>>) {
            // Below API 24 the callback receives an empty list immediately on the calling thread,
            // and no query is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                callback.accept(ArrayList())
                return
            }
            // The task runs on the shared executor, so the callback fires on a pool thread rather
            // than the caller's.
            val task: Runnable = SiteFetchTask(callback, type)
            executor.execute(task)
        }
    }

}
