/*
 * Sends recognized text to an AI gateway for correction and hands the corrected text to a
 * callback. The request asks for a streamed reply. The reply is read line by line as server-sent
 * events, and the content pieces are joined into one string. Empty input, request errors, parse
 * errors and an empty result all fall back to the original text, so callers can always use what
 * the callback returns.
 */
package com.selmetix.speech

import android.text.TextUtils
import base.lib.net.HostConfig
import base.lib.net.HttpHelper
import base.lib.util.http.HttpClientHelper
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import okhttp3.Call
import org.json.JSONObject

/**
 * 文本语音错误纠正工具类
 */
internal object TextCorrector {
    private const val TAG = "TextCorrector"

    /**
     * 一段文本的语音纠错
     */
    fun correctText(originText: String, callback: (String) -> Unit) {
        // Empty text is returned unchanged and no request is made.
        if (TextUtils.isEmpty(originText)) {
            callback(originText)
            return
        }

        // The gateway URL is built from the configured server host, with type=2 fixed in the
        // query.
        val hostAddr = HostConfig.getInstance().getHost(HostConfig.SERVER_HOST_KEY)
        val url = "$hostAddr/wstock_share/ai/gateway?type=2"

        try {
            val json = JSONObject()
            // A fixed prompt ID is sent with the text as the "question" parameter; the other
            // prompt parameters are sent as empty strings.
            json.put("promptID", "P055192")
            val promptParams = JSONObject()
            promptParams.put("question", originText)
            promptParams.put("pageData", "")
            promptParams.put("lstdetails", "")
            promptParams.put("content", "")
            promptParams.put("ragdata", "")
            json.put("promptParams", promptParams)
            // With stream set to true the reply comes as many "data:" lines, which is why
            // onResponse splits and joins them.
            json.put("stream", true)

            LogHelper.d(TAG, "【语音纠错】开始请求: $originText")

            // The callback is called only from these response handlers, on whatever thread
            // HttpHelper delivers them.
            HttpHelper.postJson(url, json.toString(), null, object : HttpClientHelper.StringCallback() {
                override fun onFailure(call: Call?, e: Exception?) {
                    LogHelper.e(TAG, "【语音纠错】请求失败: ${e?.message}")
                    callback(originText)
                }

                override fun onResponse(response: String?) {
                    LogHelper.d(TAG, "【语音纠错】响应: $response")
                    if (TextUtils.isEmpty(response)) {
                        callback(originText)
                        return
                    }

                    val sb = StringBuilder()
                    try {
                        // The whole streamed body arrives as one string and is split into lines
                        // here.
                        val lines = response!!.split("\n")
                        for (line in lines) {
                            var l = line.trim()
                            // 兼容 SSE 格式: "data: {...}"
                            while (l.startsWith("data:")) {
                                l = l.substring(5).trim()
                            }
                            // Blank lines and the "[DONE]" end marker carry no text.
                            if (TextUtils.isEmpty(l) || l == "[DONE]") continue
                            try {
                                if (l.startsWith("{")) {
                                    val jsonObj = JSONObject(l)
                                    val choices = jsonObj.optJSONArray("choices")
                                    if (choices != null && choices.length() > 0) {
                                        val firstChoice = choices.getJSONObject(0)
                                        val delta = firstChoice.optJSONObject("delta")
                                        // Only choices[0].delta.content is used, e.g. lines with
                                        // content "你" and "好" join to "你好"; a missing or null
                                        // content adds nothing.
                                        if (delta != null && delta.has("content") && !delta.isNull("content")) {
                                            sb.append(delta.getString("content"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // A bad line is logged and skipped, so one broken chunk does not
                                // discard the rest.
                                Logger.getInstance().saveThrowableLog(e)
                            }
                        }
                        val result = sb.toString()
                        // If no line gave any content, the original text is returned.
                        if (!TextUtils.isEmpty(result)) {
                            LogHelper.d(TAG, "【语音纠错】解析结果: $result")
                            callback(result)
                        } else {
                            callback(originText)
                        }
                    } catch (e: Exception) {
                        LogHelper.e(TAG, "【语音纠错】解析失败", e)
                        callback(originText)
                    }
                }
            })
        } catch (e: Exception) {
            // Failures while building the request JSON fall back to the original text as well.
            LogHelper.e(TAG, "【语音纠错】构造参数失败", e)
            callback(originText)
        }
    }
}
