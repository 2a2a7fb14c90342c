/*
 * Receives JSON text frames from a speech-recognition WebSocket, sends each one to a handler by
 * its msg_type, and turns result frames into transcript callbacks. Action frames supply the
 * session id. For result frames, parseText flattens the words into one string, and final segments
 * (type "0") are kept in confirmedSegments, so every callback gets the confirmed text plus the
 * current interim text. The connection lifecycle overrides reset sessionId or the segment list,
 * and pass errors and stop events to the callback. If no callback is set, results are dropped
 * silently.
 */
package com.selmetix.speech.iflytek

import com.alibaba.fastjson.JSONObject
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import com.selmetix.speech.ISpeechEngine
import com.selmetix.speech.TranscriptionSegment
import com.selmetix.speech.net.BaseWebSocketClient
import helper.lib.json.JsonUtils
import okhttp3.Response
import okhttp3.WebSocket

/**
 * iFlyTek WebSocket客户端
 * 处理WebSocket连接和实时音频流识别
 */
class WebSocketClient : BaseWebSocketClient() {

    companion object {
        const val TAG = "IFlyTekWebSocket"
        const val BASE_URL = "wss://office-api-ast-dx.iflyaisol.com/ast/communicate/v1"
    }

    /**
     * Set from an action frame's data.sessionId; reset to empty on failure, while closing and once
     * closed.
     */
    var sessionId = ""
    /**
     * Holds the text of every final segment since the last onOpen. It is cleared only there, so it
     * grows for the whole connection.
     */
    private val confirmedSegments = mutableListOf<String>()

    internal var callback: ISpeechEngine.Callback? = null

    fun getCallback(): ISpeechEngine.Callback? = callback

    fun setCallback(callback: ISpeechEngine.Callback) {
        this.callback = callback
    }

    override fun getWebSocketUrl(params: String): String {
        return "$BASE_URL?$params"
    }

    /**
     * Frames that don't parse, or whose msg_type is neither "action" nor "result", are only
     * logged. Any exception is caught here and logged.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        try {
            val json = JsonUtils.parseJsonObject(text)
            val msgType = json?.getString("msg_type")

            when {
                json != null && msgType == "action" -> {
                    handleActionMessage(json)
                }
                json != null && msgType == "result" -> {
                    handleResultMessage(json)
                }
                else -> {
                    LogHelper.d(TAG, "【未知消息类型】$msgType")
                }
            }
        } catch (e: Exception) {
            LogHelper.e(TAG, "【消息解析错误】${e.message}", e)
        }
    }
    private fun handleActionMessage(json: JSONObject) {
        json.getJSONObject("data")?.let { data ->
            if (data.containsKey("sessionId")) {
                sessionId = data.getString("sessionId")
                LogHelper.d(TAG, "【会话信息】已获取sessionId：$sessionId")
            }
        }
    }

    /**
     * 处理结果消息
     */

    private fun handleResultMessage(json: JSONObject) {
        val data = json.getJSONObject("data")
        // A missing data object or missing ls flag counts as not last.
        val isLast = data?.getBoolean("ls") ?: false
        // A result frame without "cn" is treated as an error. Its desc (or an empty string) goes
        // to onError with code 1003, and no transcript callback is sent for that frame.
        val cn = if (data?.containsKey("cn") == true) {
            data.getJSONObject("cn")
        } else {
            // 处理错误情况
            val desc = data?.getString("desc") ?: ""
            LogHelper.e(TAG, "【识别错误】$desc")
            callback?.onError(1003, desc)
            return
        }
        val parsedResult = parseText(cn?.getJSONObject("st"))
        var partialText = ""
        // Type "0" marks a final segment. Any other type, including null, is interim text that is
        // shown once but not stored. Example: confirmed ["Hello"] plus interim "wor" gives the
        // sentence "Hellowor".
        if (parsedResult?.type == "0") {
            // This is stored even when empty. Only non-empty text also produces a timed segment
            // callback.
            confirmedSegments.add(parsedResult.fullText)
            val startTimeMs = parsedResult.startTimeMs
            val endTimeMs = parsedResult.endTimeMs

            // 确保文本片段不为空
            if (parsedResult.fullText.isNotEmpty()) {
                val segment = TranscriptionSegment(parsedResult.fullText, startTimeMs, endTimeMs)
                callback?.onTranscriptionSegmentResult(segment)
            }
        } else if (parsedResult != null) {
            partialText = parsedResult.fullText
        }
        // 已确认的片段加上当前未确认的文本
        val sentence = buildString {
            confirmedSegments.forEach { append(it) }
            append(partialText)
        }
        callback?.onTranscriptionResult(isLast, sentence)
        // After the frame flagged last, the client closes the socket itself.
        if (isLast) {
            closeWebSocket()
        }
    }
    /**
     * Joins the first candidate word (cw[0].w) of each ws entry across all rt entries, skipping
     * empty words. bg and ed default to 0 when absent. Returns null only for a null input.
     */
    private fun parseText(json: JSONObject?): ParsedResult? {
        val stringBuilder = StringBuilder()

        // 添加空值检查，如果json为null，直接返回null
        if (json == null) {
            return null
        }

        val bg = json.getInteger("bg") ?: 0
        val ed = json.getInteger("ed") ?: 0

        // 安全获取rt数组
        json.getJSONArray("rt")?.let { rtArray ->
            for (i in 0 until rtArray.size) {
                val rt = rtArray.getJSONObject(i)
                // 安全获取ws数组
                rt.getJSONArray("ws")?.let { wsArray ->
                    for (j in 0 until wsArray.size) {
                        val ws = wsArray.getJSONObject(j)
                        // 安全获取cw数组
                        ws.getJSONArray("cw")?.let { cwArray ->
                            if (cwArray.size > 0) {
                                val cw = cwArray.getJSONObject(0)
                                val word = cw.getString("w") ?: ""
                                if (word.isNotEmpty()) {
                                    stringBuilder.append(word)
                                }
                            }
                        }
                    }
                }
            }
        }

        return ParsedResult(stringBuilder.toString(), json.getString("type"), bg, ed)
    }
    override fun onOpen(webSocket: WebSocket, response: Response) {
        // Cleared before the base handling, so a new connection starts without text from an
        // earlier one.
        confirmedSegments.clear()
        super.onOpen(webSocket, response)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        sessionId = ""
        super.onFailure(webSocket, t, response)
        // Reports code 1001 after the base failure handling has run.
        callback?.onError(1001, "【WebSocket错误】${t.message}")
    }
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        sessionId = ""
        Logger.getInstance().writeLog(TAG, "【连接关闭中】$code,$reason")
        super.onClosing(webSocket, code, reason)
    }
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        sessionId = ""
        Logger.getInstance().writeLog(TAG, "【连接关闭】$code,$reason")
        super.onClosed(webSocket, code, reason)
        // Runs after the base close handling on every close, including the one triggered by the
        // last result.
        callback?.onRecordingStopped()
    }
    /**
     * Start and end times are bg and ed exactly as the server sent them. type stays the raw
     * string, or null.
     */
    data class ParsedResult(
        val fullText: String,
        val type: String?,
        val startTimeMs: Int,
        val endTimeMs: Int
    )
}
