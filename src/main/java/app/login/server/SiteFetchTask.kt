package app.login.server

import app.common.ValueConsumer
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.login.site.SiteParseHelper

/**
 * Runs SiteParseHelper.queryServerBlocks on the shared pool and hands the sites to the callback.
 */
class SiteFetchTask(
    private val callback: ValueConsumer<List<SkyServerBlock>>,
    private val type: Int
) : Runnable {
    override fun run() {
        callback.accept(SiteParseHelper.queryServerBlocks(type))
    }
}
