package com.selmetix.sky.login.site

import app.login.server.SiteLoader
import app.support.LiteCache
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sky.client.SkyClientConfig
import standin.StandInData
import standin.StandInHttp
import java.lang.reflect.Proxy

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
    fun aLoaderThatFoundNoSitesAsksAgainOnItsNextLoad() {
        // The loader asks the site service only with a config that has it enabled; the test's own config keeps the others apart.
        val configField = SkyInitApi::class.java.getDeclaredField("config").apply { isAccessible = true }
        val contextField = SkyInitApi::class.java.getDeclaredField("context").apply { isAccessible = true }
        val config = configField.get(null)
        val context = contextField.get(null)
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = Proxy.newProxyInstance(SkyClientConfig::class.java.classLoader, arrayOf(SkyClientConfig::class.java)) { _, method, _ ->
            if (method.name == "isLogEnabled") true else null
        } as SkyClientConfig
        try {
            LiteCache.remove("last_server_sites_0")
            val loader = SiteLoader()
            // No site service yet: the first load finds none.
            assertEquals(0, loader.loadSites(0).size)
            // Once the service answers, the next load brings its sites.
            System.setProperty("site.base", "http://127.0.0.1:${http.start(0)}/")
            assertEquals(1, loader.loadSites(0).size)
        } finally {
            LiteCache.remove("last_server_sites_0")
            configField.set(null, config)
            contextField.set(null, context)
        }
    }

    @Test
    fun noSettingMeansNoSiteQuery() {
        assertEquals(0, SiteParseHelper.queryServerBlocks(0).size)
    }
}
