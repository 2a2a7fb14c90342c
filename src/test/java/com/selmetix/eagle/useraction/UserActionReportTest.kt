package com.selmetix.eagle.useraction

import app.bootstrap.WindApp
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import android.os.Environment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import standin.StandInData
import wind.deposit.StartApp
import standin.StandInServer
import com.selmetix.log.log2.WLog2
import java.io.File
import java.util.zip.ZipInputStream
import wind.deposit.bussiness.dradebex.WebInjectInterface

/** Actions a page reports through the JS bridge are queued and go to the server (1010/850) in batches of ten; too many of one action send the log to the eagle server. */
@RunWith(RobolectricTestRunner::class)
class UserActionReportTest {
    private val data = StandInData()
    private lateinit var server: StandInServer
    private var port = 0

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        server = StandInServer(data)
        port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
    }

    @After
    fun tearDown() {
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null }
        System.clearProperty("sky.server")
        server.stop()
    }

    private fun logIn() {
        assertEquals(0, StartApp.signInDemo())
    }

    @Test
    fun tenReportedActionsReachTheServerAsOneBatch() {
        logIn()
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

    /** From the start, an action reported more than five times a second breaks the limit: the day's log and the notice go zipped to the eagle log server (the stand-in). */
    @Test
    fun anActionOverTheRateLimitSendsTheLogToTheEagleServer() {
        StartApp.followStart(port, data = data)
        // Storage is mounted and each log line is written at once, so the day's log folder holds the login's lines.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        WLog2.ENABLE_OPTIMIZE_LOG = false
        try {
            logIn()
            val bridge = WebInjectInterface()
            for (i in 0 until 6) bridge.useraction("922600250003")
            for (i in 0 until 100) {
                if (data.logUploads.isNotEmpty()) break
                Thread.sleep(50)
            }
            val upload = data.logUploads.single()
            assertEquals("warn", upload["level"])
            assertEquals("eagle.zip", upload["fileName"])
            val entries = HashMap<String, String>()
            ZipInputStream((upload["body"] as ByteArray).inputStream()).use { zip ->
                while (true) entries[(zip.nextEntry ?: break).name] = String(zip.readBytes())
            }
            assertEquals("useraction : \n功能点超限通知", entries["useraction.txt"])
            val today = WLog2.getTodayDir(RuntimeEnvironment.getApplication()).name + "/"
            assertTrue(entries.keys.toString(), entries.keys.any { it.startsWith(today) })
            // Once the server answers, the zip is deleted.
            val zip = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "eagles/eagle.zip")
            for (i in 0 until 100) {
                if (!zip.exists()) break
                Thread.sleep(50)
            }
            assertFalse(zip.exists())
        } finally {
            WLog2.ENABLE_OPTIMIZE_LOG = true
        }
    }
}
