/*
 * Handles the createDocument response of the upload chain: a 200 body is read as text and parsed
 * for result, errorCode and data. On success the file is recorded as a FileInfo in the menu's file
 * list and on the row view's tag, then uploadAliceImage is called. Every network failure, empty
 * body, non-zero errorCode or parse error ends in onUploadFailed on the same callback, which must
 * be an UploadFailureCallback.
 */
package app.settings

import android.text.TextUtils
import app.chat.primarymenu.UploadFailureCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import h.m.s.util.CommonUtil2
import app.httplog.HttpCallback
import wind.logging.LogHelper2
import okhttp3.Call
import okhttp3.Response
import wind.deposit.FileInfo

/**
 * 创建文档回调
 */
internal class CreateDocumentCallback(private val uploader: AiUploadUtil, private val callback: AiUploadUtil.UploadCallback) :
    HttpCallback<Any>() {
    override fun notifyFailure(call: Call?, e: Exception?) {
        LogHelper2.logTagged("Log", "AiUploadUtl", "createDocument  onError$e")
        (callback as UploadFailureCallback).onUploadFailed()
    }

    override fun onFailure(call: Call?, e: Exception?) {
        LogHelper2.logTagged("Log", "AiUploadUtl", "createDocument  onFailure$e")
        (callback as UploadFailureCallback).onUploadFailed()
    }

    /**
     * Returns the raw body only for HTTP 200 with a non-empty body; every other case yields "",
     * which onSuccess treats as failure. An OkHttp body can be read once, so it is not touched
     * again.
     */
    override fun parseResponse(call: Call?, response: Response?): Any {
        var bodyJson = ""
        if (response != null && response.code() == 200 && response.body() != null) {
            val body = response.body()
            bodyJson = body?.string() ?: ""
            if (!TextUtils.isEmpty(bodyJson)) {
                return bodyJson
            }
        }
        return ""
    }

    override fun onSuccess(data: Any?) {
        val bodyJson = data as String?
        if (TextUtils.isEmpty(bodyJson)) {
            LogHelper2.logTagged(
                "Log",
                "AiUploadUtl",
                "createDocument0 onResponse: bodyJson null"
            )
            (callback as UploadFailureCallback).onUploadFailed()
            return
        }
        try {
            val gson = Gson()
            val jsonObject = gson.fromJson(bodyJson, JsonObject::class.java)

            // 提取字段
            val result = jsonObject["result"].asBoolean
            val errorCode = jsonObject["errorCode"].asInt
            val errorMessage = jsonObject["errorMessage"]?.takeIf { !it.isJsonNull }?.asString
            if (result && errorCode == 0) {
                val dataObject = jsonObject.getAsJsonObject("data")

                // 提取data中的字段
                val fileId = dataObject["fileId"].asString
                val fileLink = dataObject["fileLink"].asString
                val fileName = dataObject["fileName"].asString
                // Takes the text after the last dot: "report.v2.PDF" gives "PDF", while "README"
                // gives an empty extension.
                val fileExtension = fileName.substringAfterLast(".", "")

                // 保存到数据类
                val fileInfo = FileInfo(fileName, "", fileExtension, fileLink, fileId)

                // 检查列表中是否已存在该文件
                val fileList = (callback as UploadFailureCallback).menu.fileList
                // The duplicate check relies on FileInfo's equals, so a repeat of the same reply
                // does not add a second entry.
                val exists = CommonUtil2.isNotEmpty(fileList) && fileList.contains(fileInfo)

                if (!exists) {
                    (callback as UploadFailureCallback).menu.fileList?.add(fileInfo)
                }
                // the row keeps its file, so closing the row drops it from the next send
                (callback as UploadFailureCallback).view.tag = fileInfo

                // 定义可能是图片的扩展名
                val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp")
                val isImage = imageExtensions.contains(fileExtension.lowercase())
                // The image upload step runs only when a link came back; with an empty link the
                // method ends without reporting success or failure.
                if (!TextUtils.isEmpty(fileLink)) {
                    uploader.uploadAliceImage(fileExtension, fileId, callback)
                }
            } else {
                println("解析JSON出错: $errorMessage")
                LogHelper2.logTagged(
                    "Log",
                    "AiUploadUtl",
                    "createDocument1解析JSON出错: $errorMessage"
                )
                (callback as UploadFailureCallback).onUploadFailed()
            }
        } catch (e: Exception) {
            println("解析JSON出错: ${e.message}")
            LogHelper2.logTagged(
                "Log",
                "AiUploadUtl",
                "createDocument2解析JSON出错: ${e.message}"
            )
            (callback as UploadFailureCallback).onUploadFailed()
        }
    }

}
