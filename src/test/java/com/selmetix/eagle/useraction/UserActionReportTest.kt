package com.selmetix.eagle.useraction

import app.bootstrap.WindApp
import app.login.LoginCallback
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.bussiness.dradebex.WebInjectInterface
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Actions a page reports through the JS bridge are queued and go to the server (1010/850) as one batch of ten. */
@RunWith(RobolectricTestRunner::class)
class UserActionReportTest {
    private val data = StandInData()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(data)
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
    }

    @After
    fun tearDown() {
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        System.clearProperty("sky.server")
        server.stop()
    }

    @Test
    fun tenReportedActionsReachTheServerAsOneBatch() {
        val result = LinkedBlockingQueue<Int>()
        SkyLoginHelper.doLogin(false, "86", "demo", StandInData.md5("demo123"), "", HashMap(),
            object : LoginCallback {
                override fun onSuccess(data: AuthData?) = result.put(0)
                override fun onError(errorCode: Int) = result.put(errorCode)
            })
        var code: Int? = null
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            code = result.poll(50, TimeUnit.MILLISECONDS)
            if (code != null) break
        }
        assertEquals(0, code)

        val bridge = WebInjectInterface()
        for (i in 0 until 10) bridge.useraction("92260025000$i", "{\"page\":\"p$i\"}")
        for (i in 0 until 100) {
            if (data.userActions.size >= 10) break
            Thread.sleep(50)
        }
        assertEquals(data.userActions.toString(), 10, data.userActions.size)
        val first = data.userActions.first { it["action"] == "922600250000" }
        assertEquals("204", first["terminalType"])
        assertEquals(data.usersByName["demo"]!!.userId, first["userId"])
        assertEquals(mapOf("page" to "p0", "os" to "android"), first["params"])
    }
}
