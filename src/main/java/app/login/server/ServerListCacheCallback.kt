/*
 * Takes a server list and, when it is not empty, makes it the host's fallback sites, logs it, and
 * saves it in LiteCache under a key ending in slot, so slot 2 writes "last_server_sites_2".
 */
package app.login.server

import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import app.common.ValueConsumer
import app.support.LiteCache

/**
 * 服务器列表回调
 */
class ServerListCacheCallback(private val host: SiteLoader, private val slot: Int) : ValueConsumer<List<SkyServerBlock>> {

    override fun accept(serverSites: List<SkyServerBlock>) {
        // An empty list changes nothing, so the earlier fallback sites and the saved list stay as
        // they were.
        if (serverSites.isNotEmpty()) {
            host.fallbackSites.clear()
            host.fallbackSites.addAll(serverSites)

            val context = SkyInitApi.context
            WLog2.log( context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "[推荐站点获取]-推荐站点校验数据,缓存至本地: " + serverSites.toTypedArray().contentToString()
            )

            LiteCache.putList("last_server_sites_$slot", serverSites)
        }
    }
}
