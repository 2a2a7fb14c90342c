package com.selmetix.log.crash

import android.os.Environment
import app.sky2.ServerList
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
import standin.StandInHttp
import wind.deposit.Consent
import java.io.File

/** A crash zip an earlier run left is uploaded as "fatal" to the eagle server by the service the app starts, then deleted. */
@RunWith(RobolectricTestRunner::class)
class CrashReportUploadTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)

    @After
    fun tearDown() = http.stop()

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

        // The user has agreed to the terms: the app attaches its initializers and starts the crash report service.
        Consent.agree()
        ServerList.getInstance().updateServer(ServerList.eagleCServerName, "http://127.0.0.1:" + http.start(0))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(CrashReportService::class.java.name, intent.component!!.className)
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
