/*
 * Zips today's WLog2 folder together with an exported log file into eagle.zip next to that file,
 * then uploads the archive through CrashReportService at warn level.
 */
package crash.report

import android.app.Application
import app.bootstrap.WindApp
import app.common.ValueConsumer
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import com.selmetix.log.crash.CrashReportService
import com.selmetix.log.log2.WLog2
import java.io.File

internal object LogUploader : ValueConsumer<Any> {
    override fun accept(logFile: Any) {
        // Only a File argument works here, which is what ExportLogTask passes; anything else
        // throws on this cast.
        val logFileObj = logFile as File
        
        val windApp = WindApp.instance
        // Prefers the WindApp instance's application, then sApplication, then Utils.getApp().
        val context: Application = if (windApp != null) {
            windApp.application
        } else {
            WindApp.sApplication ?: Utils.getApp()
        }
        
        val log2Dir = WLog2.getTodayDir(context)
        
        // If there is no folder for today, nothing is zipped or uploaded.
        if (log2Dir != null) {
            val zipFile = File(logFileObj.parentFile, "eagle.zip")
            // Any older eagle.zip is removed before zipping.
            if (zipFile.exists()) {
                FileUtils.delete(zipFile)
            }

            val logFiles = mutableListOf(log2Dir, logFileObj)
            val zipSuccess = ZipUtils.zipFiles(logFiles, zipFile)
            
            if (zipSuccess) {
                CrashReportService.uploadFileToEagle("warn", zipFile, ZipUploadCallback(zipFile))
            }
        }
    }
}
