/*
 * On refresh, selects among SiteManager's cached fallback sites, or, when none are cached, fetches
 * server blocks for id 0 and hands them to ServerListSaveCallback.
 */
package app.login.server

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

    override val tag: String
        get() = "recommendSite"

    override val pageId: Int
        get() = 3
}
