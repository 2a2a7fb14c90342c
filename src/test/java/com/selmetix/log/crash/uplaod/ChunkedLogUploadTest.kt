package com.selmetix.log.crash.uplaod

import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import app.sky2.ServerList
import com.selmetix.log.crash.CrashReportBack
import com.selmetix.log.log2.WLog2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import standin.StandInData
import standin.StandInHttp
import wind.deposit.Consent
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

/** The chunked uploader packs the WLog directory into a unit zip and posts it to the eagle server at the asked level. */
@RunWith(RobolectricTestRunner::class)
class ChunkedLogUploadTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)

    @After
    fun tearDown() = http.stop()

    @Test
    fun logDirectoryGoesUpAsOneUnit() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The user has agreed to the terms: the app's start also initialises the chunked uploader.
        Consent.agree()
        ServerList.getInstance().updateServer(ServerList.eagleCServerName, "http://127.0.0.1:" + http.start(0))
        val day = WLog2.getTodayDir(RuntimeEnvironment.getApplication())
        day.mkdirs()
        File(day, "app.log").writeText("login ok")

        val done = CountDownLatch(1)
        var result: Triple<Boolean, Int, String?>? = null
        LogUploader.uploadAll(object : CrashReportBack.BaseCallback() {
            override fun onCompleted(isSuccess: Boolean, errorCode: Int, msg: String?) {
                result = Triple(isSuccess, errorCode, msg)
                done.countDown()
            }
        }, "error")
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(Triple(true, 0, null), result)

        val upload = data.logUploads.single()
        assertEquals("error", upload["level"])
        assertTrue((upload["fileName"] as String).startsWith("ALL_log_"))
        val names = ArrayList<String>()
        ZipInputStream(ByteArrayInputStream(upload["body"] as ByteArray)).use { zip ->
            while (true) names.add((zip.nextEntry ?: break).name)
        }
        assertTrue(names.toString(), names.contains(day.name + "/app.log"))
        assertTrue(UploadStore.loadPending().isEmpty())
    }

    @Test
    fun offlineUploadFailsWithoutPackingOrKeepingAnything() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val day = WLog2.getTodayDir(app)
        day.mkdirs()
        File(day, "app.log").writeText("login ok")

        val done = CountDownLatch(1)
        var code = 0
        LogUploader.uploadAll(object : CrashReportBack.BaseCallback() {
            override fun onCompleted(isSuccess: Boolean, errorCode: Int, msg: String?) {
                code = if (isSuccess) 0 else errorCode
                done.countDown()
            }
        }, "info")
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(1001, code)
        assertTrue(LogUploader.getWorkDirectory().listFiles().isNullOrEmpty())
        assertTrue(UploadStore.loadPending().isEmpty())
    }
}
