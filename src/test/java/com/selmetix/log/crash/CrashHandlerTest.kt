package com.selmetix.log.crash

import android.os.Environment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    /** A reported exception is written to the crash folder with its stack and packed into the upload zip. */
    @Test
    fun aReportedExceptionIsSavedIntoTheCrashZip() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(CrashHandler.getCrashFilePath()).mkdirs()

        CrashHandler.getInstance().reportException(IllegalStateException("fund list parse failed"))

        var found = false
        for (i in 0 until 200) {
            found = runCatching {
                ZipFile(CrashHandler.getCrashZipFilePath()).use { zip ->
                    zip.entries().toList().any { e ->
                        e.name.contains("crash-") && zip.getInputStream(e).reader().readText()
                            .contains("IllegalStateException: fund list parse failed")
                    }
                }
            }.getOrDefault(false)
            if (found) break
            Thread.sleep(20)
        }
        assertTrue(found)
    }

    /** Clearing the crash files removes the crash folder with the folders it holds. */
    @Test
    fun clearingTheCrashFilesRemovesTheFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val logs = File(CrashHandler.getCrashFilePath(), "Log").apply { mkdirs() }
        File(logs, "wlog.txt").writeText("log")

        CrashHandler.clearCrashFiles()
        assertFalse(File(CrashHandler.getCrashFilePath()).exists())
    }
}
