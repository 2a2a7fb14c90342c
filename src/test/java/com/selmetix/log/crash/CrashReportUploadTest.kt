package com.selmetix.log.crash

import android.os.Environment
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
}
