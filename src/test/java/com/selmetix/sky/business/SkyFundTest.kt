package com.selmetix.sky.business

import app.bootstrap.WindApp
import app.core.sky.callback.ReportReceiver
import app.core.sky.result.ClientResult
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInData
import standin.StandInServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import wind.deposit.StartApp

/** A cloud report query (1301/3001) comes back as a table: one row of cell texts per watched fund. */
@RunWith(RobolectricTestRunner::class)
class SkyFundTest {
    private val data = StandInData()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(data)
        System.setProperty("sky.server", "127.0.0.1:" + server.start(0))
        // The login list is built once per process from the sky.server setting; this server's port is new.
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
    fun aReportQueryReturnsTheRowsOfTheTable() {
        assertEquals(0, StartApp.signInDemo())
        val demo = data.usersByName["demo"]!!
        data.attention(demo, "add", "000002.OF", null, null)

        val results = LinkedBlockingQueue<ClientResult>()
        SkyFund.sendLongReportCommand("report name=Fund.AssetPortfolio.FocusedFund uid=[${demo.userId}]", "", false, null,
            object : ReportReceiver {
                override fun onResult(result: ClientResult) = results.put(result)
                override fun onError(errorCode: Int, serialNum: Int) = results.put(ClientResult().apply { totalCount = errorCode })
            })
        val result = results.poll(10, TimeUnit.SECONDS)!!
        assertEquals(1, result.result.size)
        val row = result.result[0] as List<*>
        assertEquals("000002.OF", row[0])
        assertEquals("Bond Fund B", row[1])
        assertEquals(data.funds["000002.OF"]!!.nav.toDouble().toString(), row[2])
        assertEquals("100000.0", row[5])
    }
}
