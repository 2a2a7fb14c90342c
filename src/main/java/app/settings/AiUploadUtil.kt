/*
 * Sends AI chat uploads to server-side file and image endpoints through okhttp-based callbacks and
 * reports failure through the caller's callback. uploadAliceImage asks the server to parse an
 * already uploaded image; on success it posts UploadSucceededRunnable to the UI thread for the
 * callback's view. uploadToUserRoot first fetches the user's configuration to learn the root
 * folder id, then chains into doAliceFileUpload. That method posts the local file into that folder
 * and hands the outcome to UploadFileCallback. Every failure path casts the callback to
 * UploadFailureCallback, so callers must pass that type.
 */
package app.settings

import android.app.Activity
import android.text.TextUtils
import app.common.util.AppHelper
import app.net.HttpRequestBuilder
import app.chat.primarymenu.UploadFailureCallback
import app.chat.primarymenu.UploadSucceededRunnable
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selmetix.sky.SkyProcessor
import app.sky2.ServerList
import h.m.s.util.CommonUtil2
import app.httplog.HttpCallback
import wind.logging.LogHelper2
import okhttp3.Call
import okhttp3.Response
import java.io.File

class AiUploadUtil {

    /**
     * 请求解析已上传的图片
     */
    fun uploadAliceImage(fileType: String, fileId: String, callback: UploadCallback) {
        // The body is the JSON of fileType and fileId; SkyProcessor's session id is sent under
        // five header names, together with a JSON content type and a request-source tag.
        val url = ServerList.getInstance().pickServer("wx.selmetix.com.cn") + "/wfgft/fund-chat/chat/image-parse";
        val params: MutableMap<String, String> = HashMap()
        params["fileType"] = fileType
        params["fileId"] = fileId
        val header: MutableMap<String, String> = HashMap()
        header["Authorization"] = SkyProcessor.getInstance().sessionID;
        header["wind.sessionid"] = SkyProcessor.getInstance().sessionID;
        header["visasessionid"] = SkyProcessor.getInstance().sessionID;
        header["windfundsessionid"] = SkyProcessor.getInstance().sessionID;
        header["x-session-id"] = SkyProcessor.getInstance().sessionID;
        header["Content-Type"] = "application/json";
        header["X-Request-Source"] = "fund-app";
        AppHelper.postRequest(
            url,
            CommonUtil2.toJsonString(params),
            header,
            object : HttpCallback<Any>() {
                // Both failure hooks log and then report failure the same way; the cast throws if
                // the callback is not an UploadFailureCallback.
                override fun notifyFailure(call: Call?, e: Exception?) {
                    LogHelper2.logTagged("Log", "AiUploadUtl", "doAliceImageUpload  onError${e}")
                    (callback as UploadFailureCallback).onUploadFailed()
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    LogHelper2.logTagged("Log", "AiUploadUtl", "doAliceImageUpload  onFailure${e}")
                    (callback as UploadFailureCallback).onUploadFailed()
                }

                // Yields true only for HTTP 200 with a non-empty body, resultCode equal to the
                // string "200" and success true. A missing field or malformed JSON throws inside
                // the try and falls through to false; for example,
                // {"resultCode":"200","success":false} also gives false.
                override fun parseResponse(call: Call?, response: Response?): Any {
                    if (response != null && response.code() == 200 && response.body() != null) {
                        // string() consumes the response body, so it can be read only this once.
                        val body = response.body().let { it?.string() }
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                // 使用GSON解析JSON响应
                                val gson = Gson()
                                val jsonObject = gson.fromJson(body, JsonObject::class.java)

                                // 获取resultCode字段
                                val resultCode = jsonObject.get("resultCode").asString
                                if (resultCode == "200") {
                                    return jsonObject.get("success").asBoolean
                                }
                            } catch (e: Exception) {
                                print("解析JSON出错: ${e.message}")
                                LogHelper2.logTagged(
                                    "Log", "AiUploadUtl",
                                    "doAliceImageUpload解析JSON出错: ${e.message}"
                                )
                            }
                        }
                    }
                    return false // 默认返回false
                }

                // The result must be a Boolean for this cast to succeed; true posts
                // UploadSucceededRunnable with the callback's view to the UI thread, and false
                // reports failure directly.
                override fun onSuccess(result: Any) {
                    result as Boolean
                    if (result) {
                        val primaryMenu = (callback as UploadFailureCallback).view
                        ThreadUtils.runOnUiThread(UploadSucceededRunnable(primaryMenu))
                    } else {
                        (callback as UploadFailureCallback).onUploadFailed()
                    }
                }
            }

        )
    }

    /**
     * 获取用户主节点文件夹
     */
    fun uploadToUserRoot(
        activity: Activity,
        uri_: String,
        aisession: String,
        callback: UploadCallback
    ) {
        // Step one of the file upload is a GET to GetConfigUserInfo, authenticated with the
        // caller-supplied aisession rather than SkyProcessor's session id.
        val url =
           ServerList.getInstance().pickRandomAddress(ServerList.mainHost) + "/WindJCloudFileWeb/user/GetConfigUserInfo";
        val header: MutableMap<String, String> = HashMap()
        header["wind.sessionid"] = aisession
        header["windfundsessionid"] = aisession
        header["Content-Type"] = "application/json"
        header["Authorization"] = aisession
        header["visasessionid"] = aisession
        header["x-session-id"] = aisession
        header["X-Request-Source"] = "fund-app"
        HttpRequestBuilder(
            "GET",
            url, null, null, null, null, null,
            null, null, header, object : HttpCallback<Any>() {
                override fun notifyFailure(call: Call?, e: Exception?) {
                    LogHelper2.logTagged("Log", "AiUploadUtl", "getConfigUserInfo  onError${e}")
                    (callback as UploadFailureCallback).onUploadFailed()
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    LogHelper2.logTagged("Log", "AiUploadUtl", "getConfigUserInfo  onFailure${e}")
                    (callback as UploadFailureCallback).onUploadFailed()
                }

                // Returns rootNodeId when result is true and errorCode is 0, and the empty string
                // otherwise; for example, result true with errorCode 3 prints errorMessage and
                // returns "". Every data field below is read strictly, so one missing or mistyped
                // field throws and the whole response counts as failed, even though only
                // rootNodeId is used.
                override fun parseResponse(call: Call?, response: Response?): Any {
                    if (response != null && response.code() == 200 && response.body() != null) {
                        val body = response.body().let { it?.string() }
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                // 使用GSON解析JSON响应
                                val gson = Gson()
                                val jsonObject = gson.fromJson(body, JsonObject::class.java)

                                // 检查结果状态
                                val result = jsonObject.get("result").asBoolean
                                val errorCode = jsonObject.get("errorCode").asInt
                                // errorMessage may be absent or JSON null; both cases give a null
                                // string instead of throwing.
                                val errorMessage = jsonObject.get("errorMessage")?.takeIf { !it.isJsonNull }?.asString

                                if (result && errorCode == 0) {
                                    // 成功响应，提取data字段
                                    val dataObject = jsonObject.getAsJsonObject("data")

                                    // 提取具体字段（可选，根据需要使用）
                                    val internalUserId =
                                        dataObject.get("internalUserId").asLong
                                    val rootNodeId = dataObject.get("rootNodeId").asString
                                    val maxCapacity = dataObject.get("maxCapacity").asLong
                                    val usedCapacity = dataObject.get("usedCapacity").asLong
                                    val maxNodeCount = dataObject.get("maxNodeCount").asInt
                                    val usedNodeCount = dataObject.get("usedNodeCount").asInt
                                    val createDate = dataObject.get("createDate").asString
                                    val modifyDate = dataObject.get("modifyDate").asString
                                    val isAlreadyInit = dataObject.get("isAlreadyInit").asInt
                                    val userLimitId = dataObject.get("userLimitId").asInt

                                    // 输出解析结果（可选）
                                    println("用户ID: $internalUserId")
                                    println("根节点ID: $rootNodeId")
                                    println("最大节点数: $maxNodeCount")
                                    println("已使用节点数: $usedNodeCount")

                                    return rootNodeId // 返回rootNodeId

                                } else {
                                    println("请求失败: $errorMessage")
                                }

                            } catch (e: Exception) {
                                println("JSON解析错误: ${e.message}")
                                LogHelper2.logTagged(
                                    "Log",
                                    "AiUploadUtl",
                                    "getConfigUserInfo   JSON解析错误: ${e.message}"
                                )
                            }
                        }
                    }
                    return ""
                }

                // A null or empty rootNodeId stops the chain with a failure; otherwise it becomes
                // the parent folder for doAliceFileUpload, which receives the same session and
                // callback.
                override fun onSuccess(result: Any) {
                    result as String?
                    if (TextUtils.isEmpty(result)) {
                        LogHelper2.logTagged("Log", "AiUploadUtl", "rootNodeId null")
                        (callback as UploadFailureCallback).onUploadFailed()

                    } else {
                        doAliceFileUpload(result, uri_, aisession, callback)
                    }
                }
            }
        ).enqueue()
    }

    /**
     * Step two posts the file at path uri_ into targetParentFolderId, with the device id as guid.
     * An empty uri_ shows a toast and reports failure before any request is made. The outcome goes
     * to UploadFileCallback, which is given this instance, the caller's callback, the folder id
     * and the session.
     */
    private fun doAliceFileUpload(
        targetParentFolderId: String?, uri_: String, aisession: String,
        callback: UploadCallback
    ) {
        val url =
            ServerList.getInstance().pickRandomAddress(ServerList.mainHost) + "/WindJCloudFileWeb/node/uploadFile";
        // Same session headers as uploadToUserRoot, but without a Content-Type entry.
        val header: MutableMap<String, String> = HashMap()
        header["wind.sessionid"] = aisession
        header["windfundsessionid"] = aisession
        header["Authorization"] = aisession
        header["visasessionid"] = aisession
        header["x-session-id"] = aisession
        header["X-Request-Source"] = "fund-app"
        val param: MutableMap<String, String?> = HashMap()
        param["parentFolderId"] = targetParentFolderId
        param["guid"] = CommonUtil2.getDeviceId()
        if (TextUtils.isEmpty(uri_)) {
            ToastUtils.showLong("无图片上传")
            (callback as UploadFailureCallback).onUploadFailed()
            return
        }
        // uri_ is treated as a file-system path; its existence is not checked here.
        val file = File(uri_)
        val callback1 =
            UploadFileCallback(
                this,
                callback,
                targetParentFolderId,
                aisession
            )
        HttpRequestBuilder(
            "POST",
            url, null, file, null, "upFile", null,
            "image", param, header, callback1
        ).enqueue()
    }

    /**
     * Marker interface with no members; every use in this class casts it to UploadFailureCallback.
     */
    interface UploadCallback
}
