package app.login.server

import app.launch.PageDefaults
import app.launch.PageInfo
import com.selmetix.sky.login.site.SiteParseHelper

class RecommendSiteTask : PageInfo {
    override fun refresh() {
        val siteManager = SiteManager
        val fallbackSites = SiteManager.serverCache.fallbackSites
        if (fallbackSites.isEmpty()) {
            SiteParseHelper.fetchServerBlocks(0, ServerListSaveCallback)
        } else {
            siteManager.selectSite(siteManager, fallbackSites)
        }
    }

    override fun getTag(): String = "recommendSite"

    override fun getPageId(): Int = 3

    override fun getTimestamp(): Long = PageDefaults.getStartTime(this)

    override fun isVisible(): Boolean = PageDefaults.isEnabled(this)
}
