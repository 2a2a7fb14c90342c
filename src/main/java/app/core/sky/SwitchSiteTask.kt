package app.core.sky

import app.login.server.SiteManager
import app.sky2.ReLoginTask
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor

/**
 * Moves the logged-in session to another site (the SOS check's backup): the site becomes the
 * current one, then the session logs in again there (the site carries the session it takes over).
 */
class SwitchSiteTask(private val processor: SkyProcessor, private val site: SkyServerBlock) : Runnable {
    override fun run() {
        SiteManager.setCurrentSite(site)
        ReLoginTask(processor).run()
    }
}
