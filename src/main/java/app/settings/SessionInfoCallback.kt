/*
 * First step of the upload chain: fetches a session, keeps it in shared preferences and passes it
 * with the file path to uploadToUserRoot. A failed request or an empty session ends in
 * onUploadFailed.
 */
package app.settings

import android.app.Activity
import android.text.TextUtils
import app.chat.primarymenu.UploadFailureCallback
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.httplog.HttpCallback
import wind.logging.LogHelper2
import okhttp3.Call
import okhttp3.Response

internal class SessionInfoCallback(private val uploader: AiUploadUtil, private val callback: AiUploadUtil.UploadCallback, private val activity: Activity, private val filePath: String) :
    HttpCallback<Any>() {
    override fun notifyFailure(call: Call?, e: Exception?) {
        LogHelper2.logTagged("Log", "AiUploadUtl", "getSessionInfo  onError$e")
        (callback as UploadFailureCallback).onUploadFailed()
    }

    override fun onFailure(call: Call?, e: Exception?) {
        LogHelper2.logTagged("Log", "AiUploadUtl", "getSessionInfo  onFailure$e")
        (callback as UploadFailureCallback).onUploadFailed()
    }

    /**
     * Yields the session only when the status is 200, resultCode is the string "200" and
     * messageBody holds the key; any other reply or a parse error gives "", which onSuccess treats
     * as failure.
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
                    val resultCode = jsonObject["resultCode"].asString
                    if (resultCode == "200") {
                        val messageObject = jsonObject.getAsJsonObject("messageBody")
                        // The key is looked up with its trailing colon exactly as written.
                        val windSession = messageObject["windSession:"].asString
                        // Saved in the default preferences here, and again under "aisession" in
                        // "file_appinfo" in onSuccess.
                        SPUtils.getInstance().put("WindSessionFromWfund", windSession)
                        return windSession
                    }
                } catch (e: Exception) {
                    println("解析JSON出错: ${e.message}")
                }
            }
        }
        return ""
    }

    override fun onSuccess(data: Any?) {
        val aiSession = data as String?
        if (!TextUtils.isEmpty(aiSession)) {
            SPUtils.getInstance("file_appinfo").put("aisession", aiSession)
            // The emptiness check above rules out null, so the assertion cannot throw here.
            uploader.uploadToUserRoot(activity, filePath, aiSession!!, callback)
        } else {
            LogHelper2.logTagged("Log", "AiUploadUtl", "getSessionInfo  response null")
            (callback as UploadFailureCallback).onUploadFailed()
        }
    }

}
