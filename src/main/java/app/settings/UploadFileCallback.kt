/*
 * Handles the upload response: on success the returned data string is taken as the file id. A
 * createDocument request placing that id in the "我的文件" root folder is then posted with
 * CreateDocumentCallback. The session given at construction is sent in several headers, and
 * rootNodeId becomes the parent folder id. Any failed request, error reply or empty id ends in
 * onUploadFailed.
 */
package app.settings

import android.text.TextUtils
import app.chat.primarymenu.UploadFailureCallback
import app.common.util.AppHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.sky2.ServerList
import h.m.s.util.CommonUtil2
import app.httplog.HttpCallback
import wind.logging.LogHelper2
import okhttp3.Call
import okhttp3.Response

class UploadFileCallback(private val uploader: AiUploadUtil, private val callback: AiUploadUtil.UploadCallback, private val rootNodeId: String?, private val aiSession: String) :
    HttpCallback<Any>() {
    override fun notifyFailure(call: Call?, e: Exception?) {
        LogHelper2.logTagged("Log", "AiUploadUtl", "uploadFile  onError$e")
        (callback as UploadFailureCallback).onUploadFailed()
    }

    override fun onFailure(call: Call?, e: Exception?) {
        LogHelper2.logTagged("Log", "AiUploadUtl", "uploadFile  onFailure$e")
        (callback as UploadFailureCallback).onUploadFailed()
    }

    /**
     * Returns data as text only when result is true and errorCode is 0; error replies are printed
     * and parse errors logged, and both fall through to "", never null.
     */
    override fun parseResponse(call: Call?, response: Response?): Any {
        var bodyJson = ""
        if (response != null && response.code() == 200 && response.body() != null) {
            val body = response.body()
            bodyJson = body?.string() ?: ""
            if (!TextUtils.isEmpty(bodyJson)) {
                try {
                    val gson = Gson()
                    val jsonObject = gson.fromJson(bodyJson, JsonObject::class.java)

                    // 提取字段
                    val result = jsonObject["result"].asBoolean
                    val errorCode = jsonObject["errorCode"].asInt
                    val errorMessage = jsonObject["errorMessage"]?.takeIf { !it.isJsonNull }?.asString
                    if (result && errorCode == 0) {
                        return jsonObject["data"].asString
                    } else {
                        println("请求失败: $errorMessage")
                    }
                } catch (e: Exception) {
                    LogHelper2.logTagged(
                        "Log",
                        "AiUploadUtl",
                        "uploadFile JSON解析错误: ${e.message}"
                    )
                    println("JSON解析错误: ${e.message}")
                }
            }
        }
        return ""
    }

    override fun onSuccess(data: Any?) {
        // parseResponse returns "" rather than null on its failure paths, so emptiness is the
        // failure signal here.
        val fileId = (data as String?)!!
        if (TextUtils.isEmpty(fileId)) {
            (callback as UploadFailureCallback).onUploadFailed()
            return
        }
        // 在根目录“我的文件”下为上传的文件创建文档
        val url = ServerList.getInstance().pickRandomAddress(ServerList.FILE_SERVER) + "/WindJCloudFileWeb/node/createDocument"
        val parentFolder = HashMap<String, Any?>()
        parentFolder["folderName"] = "我的文件"
        // The parent id comes from the constructor and may be null; the folder name and path are
        // fixed.
        parentFolder["folderId"] = rootNodeId
        parentFolder["folderPath"] = "\\我的文件\\"
        CommonUtil2.toJsonString(parentFolder)
        val requestBody = HashMap<String, Any?>()
        requestBody["fileId"] = fileId
        requestBody["parentFolderNodeInfo"] = parentFolder
        val headers = HashMap<String, String>()
        // The same session value is sent under each of these header names.
        headers["Authorization"] = aiSession
        headers["wind.sessionid"] = aiSession
        headers["visasessionid"] = aiSession
        headers["windfundsessionid"] = aiSession
        headers["x-session-id"] = aiSession
        headers["Content-Type"] = "application/json"
        headers["X-Request-Source"] = "fund-app"
        // The body is serialized as JSON, matching the Content-Type header set above.
        AppHelper.postRequest(url, CommonUtil2.toJsonString(requestBody), headers, CreateDocumentCallback(uploader, callback))
    }

}
