package com.selmetix.log.log1

import android.os.Environment
import org.robolectric.RuntimeEnvironment
import app.global.AppGlobals
import com.selmetix.log.log2.WLog2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    @Test
    fun aBatchedLogLineIsWrittenToTodaysFileWhenTheAppExits() {
        val app = RuntimeEnvironment.getApplication()
        AppGlobals.context = app
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val file = File(WLog2.getTodayDir(app), "loginPage.log")
        file.delete()

        Logger.getInstance().writeLog("loginPage", "user tapped login")
        for (i in 0 until 100) {
            WLog2.notifyAppWillExitSync()
            if (file.exists()) break
            Thread.sleep(20)
        }

        assertTrue(file.readText().contains("M [") && file.readText().contains("# user tapped login"))
    }
}
