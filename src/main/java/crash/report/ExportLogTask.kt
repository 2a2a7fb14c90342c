/*
 * Writes a tag and a description to eagles/<tag>.txt and passes the File to the callback only when
 * the write succeeds. The base folder is the first one that exists among the external files,
 * external cache and internal files directories. Further fallbacks apply if the result is still
 * null.
 */
package crash.report

import app.common.ValueConsumer
import app.global.AppGlobals
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import java.io.File

internal class ExportLogTask(
    private val tag: String,
    private val description: String,
    private val callback: ValueConsumer<Any>
) : Runnable {
    override fun run() {
        if (AppGlobals.application == null) {
            AppGlobals.application = Utils.getApp()
        }
        var baseDir = AppGlobals.application!!.getExternalFilesDir(null)
        if (!FileUtils.isFileExists(baseDir)) {
            baseDir = AppGlobals.application!!.getExternalCacheDir()
        }
        if (!FileUtils.isFileExists(baseDir)) {
            baseDir = AppGlobals.application!!.getFilesDir()
        }
        if (baseDir == null) {
            baseDir = AppGlobals.application!!.getCacheDir()
        }
        if (baseDir == null) {
            val defaultPath = "/storage/emulated/0/Android/data/" + AppGlobals.application!!.getPackageName() + "/files"
            baseDir = File(defaultPath)
        }
        val eaglesDirName = "eagles"
        val eaglesFolder = File(baseDir, eaglesDirName)
        // If the folder or the file cannot be created, or the write fails, the task ends without
        // calling back.
        val eaglesDirCreated = FileUtils.createOrExistsDir(eaglesFolder)
        if (!eaglesDirCreated) {
            return
        }
        val logFileName = tag + ".txt"
        val logFile = File(eaglesFolder, logFileName)
        // An existing file for the same tag is deleted and replaced.
        val fileCreated = FileUtils.createFileByDeleteOldFile(logFile)
        if (!fileCreated) {
            return
        }
        // The file holds the tag, " : ", a newline, then the description.
        val writeSuccess = FileIOUtils.writeFileFromString(logFile, tag + " : " + "\n" + description)
        if (writeSuccess) {
            callback.accept(logFile)
        }
    }
}
