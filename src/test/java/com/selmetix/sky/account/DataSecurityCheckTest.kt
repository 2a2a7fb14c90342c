package com.selmetix.sky.account

import app.bootstrap.WindApp
import wind.deposit.StartApp
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import app.sky2.SocketConnectionManager
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import sky.login.request.DataSecurityCache
import standin.StandInData
import standin.StandInServer
import java.util.concurrent.TimeUnit

/** A login reaches the net-status bus; the data-security check then asks the server about each sensitive module (2909/19562). */
@RunWith(RobolectricTestRunner::class)
class DataSecurityCheckTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(StandInData())
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
        // The login list is built once per process from the sky.server setting; this server's port is new.
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
    }

    @After
    fun tearDown() {
        // No logged-in session stays behind for the tests after this one.
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        SocketConnectionManager.Holder.instance.listeners.clear()
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun theRiskModuleGrantComesFromTheServerAfterLogin() {
        DataSecurityCache.cache.clear()
        // As WindApp starts it: the initializer listens on the net-status bus for the login result.
        AccountInit().onCreate()
        assertEquals(0, StartApp.signInDemo())

        for (i in 0 until 200) {
            // Small clock steps, so the session's heartbeat timers keep pace with the real socket.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (DataSecurityCache.cache.containsKey("risk")) break
            Thread.sleep(25)
        }
        val info = DataSecurityCache.cache["risk"]?.detailInfo
        assertNotNull(info)
        assertTrue(info!!.IsAllowed)
        assertEquals(3, info.ApplyStatus)
    }
}
