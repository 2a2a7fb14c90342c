/*
 * Downloads a plugin zip on a background thread and unpacks it into whichever of the plugin's two
 * directories the loader is not currently resolving to. The tempPath given is passed to unzipping
 * as the archive location, so it must name the same file as zipFile. A failed request only logs; a
 * failed copy deletes the file and stops before any unzip.
 */
package app.webplugin.loader

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import app.bootstrap.WindApp
import h.m.s.util.CommonUtil2
import shell.model.PluginVersionInfo
import wind.deposit.plugin.PluginUnzipCallback
import wind.logging.LogHelper2
import java.io.File
import java.io.FileOutputStream

/**
 * 下载远端的插件包文件
 */
class PluginDownloadTask(
    private val zipUrl: String,
    private val zipFile: File,
    private val tempPath: String,
    private val versionInfo: PluginVersionInfo) : ThreadUtils.SimpleTask<Unit>() {

    override fun doInBackground() {
        val response = CommonUtil2.getResponse(zipUrl)
        if (response != null && response.code() == 200 && response.body() != null) {
            try {
                response.body()!!.byteStream().use { inputStream ->
                FileOutputStream(zipFile).use { outputStream ->
                val buffer = ByteArray(1024 * 24)
                var readCount = inputStream.read(buffer)
                while (readCount > 0) {
                    outputStream.write(buffer, 0, readCount)
                    readCount = inputStream.read(buffer)
                }
                }
                }
            }catch (e: Exception) {
                LogHelper2.logTagged("Log", "PluginLoader", e.stackTraceToString())
                // Removing the partial file and returning means no unzip runs on a truncated
                // archive.
                zipFile.delete()
                return
            }
            val fileManager = PluginFileManager
            val zipPath = tempPath
            val pluginId = versionInfo.pluginId
            val appInstance = WindApp.instance
            val context = if (appInstance != null) appInstance.application else (WindApp.sApplication ?: Utils.getApp())
            val rootPath = context.filesDir.path
            val mainPath = File(rootPath, "/webplugins/$pluginId").path
            val updatePath = File(rootPath, "/updatePlugins/$pluginId").path
            LogHelper2.logTagged("Log", "PluginFileManager", "getUpdatePluginPath")
            // If getPluginPath resolves to the main directory, the update directory is the target,
            // and otherwise the main one, so the directory currently resolved for this plugin is
            // left untouched.
            val result2 = if (mainPath == fileManager.getPluginPath(pluginId)) {
                updatePath // 使用更新目录
            } else {
                mainPath
            }
            fileManager.unzipPlugin(zipPath, result2, versionInfo.pluginId, PluginUnzipCallback(fileManager, zipPath))
        } else {
            val builder = StringBuilder()
            if (response != null) {
                builder.append("response code:${response.code()}")
                builder.append(",body not null:${response.body() != null}")
            }
            LogHelper2.logTagged("Log", "PluginLoader", "Request zip file error ,$builder")
        }
    }

    override fun onSuccess(result: Unit?) {

    }
}
