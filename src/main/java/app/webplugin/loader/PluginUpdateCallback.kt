/*
 * Handles the plugin version check reply: parseResponse extracts the messageBody string from the
 * JSON, and onSuccess decodes it as version info and, when it matches the requested plugin and is
 * newer, downloads the package to a temp zip on an IO thread. Empty, unparsable or mismatched
 * replies end silently.
 */
package app.webplugin.loader

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import app.httplog.HttpCallback
import h.m.s.util.CommonUtil2
import okhttp3.Call
import okhttp3.Response
import shell.model.PluginReqModel
import shell.model.PluginVersionInfo
import wind.logging.LogHelper2
import java.io.File
import java.io.IOException

/**
 * 获取插件版本信息的回调函数
 */
class PluginUpdateCallback(val reqModel: PluginReqModel): HttpCallback<String>() {

    override fun notifyFailure(call: Call, e: Exception) {
        super.notifyFailure(call, e)
    }

    override fun parseResponse(call: Call, response: Response?): String? {
        var content: String? = null
        // An IOException while reading the body, or a reply lacking messageBody, leaves content
        // null.
        if (response != null && response.body() !== null) {
            try {
                val responseText = response.body()!!.string()
                val jsonObject = CommonUtil2.parseJsonObject(responseText)
                if (jsonObject != null && jsonObject.containsKey("messageBody")) {
                    content = jsonObject.getString("messageBody")
                } else {
                    LogHelper2.logTagged("Log", "checkUpdate", "fail")
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return content
    }

    override fun onSuccess(data: String?) {
        val responseContent = data
        if (responseContent == null || responseContent.isEmpty()) {
            return
        }
        val info = CommonUtil2.parseJsonBean(responseContent, PluginVersionInfo::class.java)
        if (info == null) {
            // 返回值解析失败
            return
        }
        // Requested 1.2 with remote 1.3 triggers a download; remote 1.2 or a different plugin ID
        // does not.
        if (reqModel.pluginid == info.pluginId && PluginFileManager.isNewerVersion(reqModel.pluginversion, info.pluginVersion)) {
            LogHelper2.logTagged("Log", "PluginLoader", "Fetch new version plugin,download and update")
            val zipUrl = info.pluginUrl
            if (!TextUtils.isEmpty(zipUrl)) {
                // The temp file is the download target, and its absolute path is the archive that
                // PluginDownloadTask later unzips.
                val tempFile = File.createTempFile("temp", ".zip")
                val zipFile = tempFile.absolutePath
                ThreadUtils.executeByIo(PluginDownloadTask(zipUrl, tempFile, zipFile, info))
            }
        }
    }

    override fun onFailure(call: Call, e: Exception) {

    }
}
