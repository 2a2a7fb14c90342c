package com.selmetix.sky.business.dataplatform

import app.bootstrap.WindApp
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.business.faster.model.TableHeader
import com.selmetix.sky.business.faster.model.TableHeaderV0
import com.selmetix.sky.business.faster.model.TableNoHeader
import com.selmetix.sky.protocol.processor.IRequestCall
import h.m.s.util.CommonUtil2
import net.renvatec.model.HugeString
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

/** A data-platform ("faster") call: the rows of a table come back and are read against the headers the caller has. */
@RunWith(RobolectricTestRunner::class)
class FasterCallTest {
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

    private fun header(name: String, type: Int): TableHeader = TableHeaderV0().apply { this.name = name; cellType = type.toShort() }

    @Test
    fun theRowsOfATableAreReadAgainstTheLocalHeaders() {
        assertEquals(0, StartApp.signInDemo())

        val params = mapOf("userId" to SkyProcessor.instance.userId, "tempServiceId" to "2", "dataSet" to "row")
        val model = DataPlatformRepository.RequestModel(-3L, "1.0", HugeString(CommonUtil2.toJsonTyped(params)))
        val tables = LinkedBlockingQueue<Any>()
        DataPlatformRepository().requestFasterWithLocalHeaders(model, listOf(header("windCode", 1), header("name", 1), header("amount", 9)),
            object : IRequestCall<TableNoHeader> {
                override fun call2(response: TableNoHeader, serialNum: Int) = tables.put(response)
                override fun error(errorCode: Int, serialNum: Int) = tables.put(errorCode)
            })
        val table = (tables.poll(10, TimeUnit.SECONDS) as TableNoHeader).table
        assertEquals(1, table.rowCount)
        assertEquals("000001.OF", table.getValue(0, 0))
        assertEquals("Growth Fund A", table.getValue(0, 1))
        assertEquals(1000.0, table.getValue(0, 2))
    }
}
