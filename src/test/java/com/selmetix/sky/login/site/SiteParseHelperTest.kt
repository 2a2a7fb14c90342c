package com.selmetix.sky.login.site

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import standin.StandInHttp

/** Site discovery: the site list comes from the site service the site.base setting names. */
@RunWith(RobolectricTestRunner::class)
class SiteParseHelperTest {
    private val http = StandInHttp(StandInData(), 9443)

    @After
    fun tearDown() {
        http.stop()
        System.clearProperty("site.base")
    }

    @Test
    fun skySitesAreParsedFromTheSiteService() {
        val port = http.start(0)
        System.setProperty("site.base", "http://127.0.0.1:$port/")
        val blocks = SiteParseHelper.queryServerBlocks(0)
        assertEquals(1, blocks.size)
        assertEquals("127.0.0.1", blocks[0].ip)
        assertEquals(9443, blocks[0].port)
        assertEquals("NJ", blocks[0].getSiteFlag())
        assertEquals("https://127.0.0.1", blocks[0].webServer)
    }

    @Test
    fun noSettingMeansNoSiteQuery() {
        assertEquals(0, SiteParseHelper.queryServerBlocks(0).size)
    }
}
