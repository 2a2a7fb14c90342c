package com.selmetix.sky.login.site.sos

import app.bootstrap.WindApp
import app.core.sky.login.site.sos.SosCheckTask
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.StartApp

/** The SOS check: the A/B query, then the health check; a site reported down is left for the backup the service names. */
@RunWith(RobolectricTestRunner::class)
class SiteSosManagerTest {
    private val data = StandInData()
    private lateinit var server: StandInServer
    private lateinit var http: StandInHttp

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(data)
        val port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        http = StandInHttp(data, port)
        System.setProperty("site.base", "http://127.0.0.1:${http.start(0)}/")
        // The login list is built once per process from the sky.server setting; this server's port is new.
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
    }

    @After
    fun tearDown() {
        SkyProcessor.handler.removeCallbacks(SosCheckTask)
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        System.clearProperty("sky.server")
        System.clearProperty("site.base")
        http.stop()
        server.stop()
    }

    @Test
    fun aSiteReportedDownIsLeftForTheBackup() {
        assertEquals(0, StartApp.signInDemo())
        // The session sits on the NJ site of carrier 1; carrier 2's SH site is known too.
        val port = System.getProperty("sky.server")!!.substringAfter(':').toInt()
        val nj = SkyServerBlock("127.0.0.1", port, 1).apply { setSiteFlag("NJ"); setSession(SkyProcessor.instance.sessionID) }
        val sh = SkyServerBlock("127.0.0.1", port, 2).apply { setSiteFlag("SH") }
        SiteManager.serverCache.cachedSites.add(sh)
        SiteManager.setCurrentSite(nj)
        data.downIsps.add(1)

        SiteSosManager.performSOSTask()
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (SiteManager.getCurrentSite()?.isp == 2) break
            Thread.sleep(50)
        }
        val current = SiteManager.getCurrentSite()!!
        // isBackup is not read here: the session login that follows on the backup clears it once the list is fresh.
        assertEquals(2, current.isp)
        assertEquals(nj.getSession(), current.getSession())
    }
}
