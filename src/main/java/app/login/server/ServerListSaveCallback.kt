/*
 * Hands a received server list to SiteManager.selectSite, passing the SiteManager instance as the
 * first argument; the object holds no state.
 */
package app.login.server

import com.selmetix.init.config.SkyServerBlock
import app.common.ValueConsumer

/**
 * 服务器列表回调
 */
object ServerListSaveCallback : ValueConsumer<List<SkyServerBlock>> {

    override fun accept(serverSites: List<SkyServerBlock>) {
        SiteManager.instance.selectSite(SiteManager.instance, serverSites)
    }
}
