package com.selmetix.log.crash

import android.os.Environment
import app.sky2.ServerList
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** A crash zip an earlier run left is uploaded as "fatal" to the eagle server (from the start, the stand-in) by the service the app starts, then deleted. */
@RunWith(RobolectricTestRunner::class)
class CrashReportUploadTest {
    private val data = StandInData()
    private val server = StandInServer(data)

    @After
    fun tearDown() = server.stop()

    @Test
    fun crashZipOfAnEarlierRunGoesToTheEagleServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        CrashHandler.getInstance().reportException(IllegalStateException("boom"))
        val zip = File(CrashHandler.getCrashZipFilePath())
        for (i in 0 until 100) {
            if (zip.exists()) break
            Thread.sleep(50)
        }
        assertTrue(zip.exists())

        // From the start: the user agrees to the terms, the app attaches its initializers and starts the crash report service.
        StartApp.followStart(server.start(0), data = data)
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == CrashReportService::class.java.name }
        Robolectric.buildIntentService(CrashReportService::class.java, intent).create().get().onHandleIntent(intent)
        for (i in 0 until 100) {
            if (data.logUploads.isNotEmpty() && !zip.exists()) break
            Thread.sleep(50)
        }
        val upload = data.logUploads.single()
        assertEquals("fatal", upload["level"])
        assertEquals(zip.name, upload["fileName"])
        assertFalse(zip.exists())
    }

    @Test
    fun crashZipTheEagleServerFailsToTakeIsKept() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        CrashHandler.getInstance().reportException(IllegalStateException("boom"))
        val zip = File(CrashHandler.getCrashZipFilePath())
        for (i in 0 until 100) {
            if (zip.exists()) break
            Thread.sleep(50)
        }
        assertTrue(zip.exists())

        StartApp.followStart(server.start(0), data = data)
        // The service's 8 s throttle is per process: this start's first intent is not throttled, as in a new process.
        CrashReportService::class.java.getDeclaredField("lastActionMills").apply { isAccessible = true }.setLong(null, 0L)
        // The eagle server is busy: it answers the upload with 503.
        val answered = AtomicInteger()
        val eagle = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        eagle.createContext("/") { ex ->
            ex.requestBody.readAllBytes()
            ex.sendResponseHeaders(503, -1)
            ex.close()
            answered.incrementAndGet()
        }
        eagle.start()
        try {
            ServerList.getInstance().serverAddresses[ServerList.eagleCServerName] = "http://127.0.0.1:${eagle.address.port}"
            val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
                .first { it.component?.className == CrashReportService::class.java.name }
            Robolectric.buildIntentService(CrashReportService::class.java, intent).create().get().onHandleIntent(intent)
            for (i in 0 until 100) {
                if (answered.get() > 0) break
                Thread.sleep(50)
            }
            assertEquals(1, answered.get())
            for (i in 0 until 20) {
                if (!zip.exists()) break
                Thread.sleep(50)
            }
            // The report is kept for the next try.
            assertTrue(zip.exists())
        } finally {
            eagle.stop(0)
        }
    }
}
