/*
 * Manages the engine's live recognition socket and forwards its events to WindSpeechEngine. Open
 * triggers the session start, text or binary frames go to handleMessage, and a closing handshake
 * goes to handleWsClosing. A failed connection is retried once, a second consecutive failure is
 * reported as permanent, and a successful open resets the count. Identity values are sent both as
 * query parameters and as headers.
 */
package com.selmetix.speech.wind

import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.speech.addWindSessionIdHeaders
import com.selmetix.speech.addWindSessionIdQueryParameters
import com.selmetix.speech.net.BaseWebSocketClient
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

class WindWebSocketClient(
    private val engine: WindSpeechEngine,
    private val url: String
) : BaseWebSocketClient() {

    private var wsRetryCount = 0 // WebSocket重试计数器（最多重试1次）
    override fun getWebSocketUrl(params: String): String {
        return url
    }

    /**
     * HttpUrl accepts only http and https, so the scheme is swapped to https for parsing and
     * adding query parameters, then swapped back to wss.
     */
    override fun getRequest(params: String): Request {
        // Read when each request is built, so a reconnect carries the current session id; it is
        // empty when the engine has none.
        val sessionId = engine.currentSessionId.orEmpty()
        val skySessionId = SkyProcessor.instance.sessionID
        val config = SkyInitApi.config
        val appId = config.appId.toString()
        val appVersion = config.version
        val wsUrl = url
            .replaceFirst("wss:", "https:", ignoreCase = true)
            .let { HttpUrl.get(it) }
            .newBuilder()
            .addWindSessionIdQueryParameters(skySessionId)
            .addQueryParameter("appid", appId)
            .addQueryParameter("requestid", sessionId)
            .addQueryParameter("appversion", appVersion)
            .build()
            .toString()
            .replaceFirst("https:", "wss:", ignoreCase = true)

        // 记录WebSocket请求（不含查询参数，避免会话标识写入日志）
        Logger.getInstance().writeLog(
            "WSpeech.WebSocketClient",
            "【${sessionId}】WS_请求构建: ${wsUrl.substringBefore('?')}"
        )

        return Request.Builder()
            .url(wsUrl)
            .addHeader("Sec-WebSocket-Protocol", "binary")
            .addWindSessionIdHeaders(skySessionId)
            .addHeader("appid", appId)
            .addHeader("requestid", sessionId)
            .addHeader("appversion", appVersion)
            .build()
    }

    override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        engine.handleWsClosing(code, reason)
    }

    override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        engine.handleDisconnected(reason)
    }

    override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        val sessionId = engine.currentSessionId ?: "未知会话"
        // 详细记录WebSocket连接失败事件
        Logger.getInstance().writeLog(
            "WSpeech.WebSocketClient",
            "【${sessionId}】WS_连接失败: " +
                    "尝试重连次数=$wsRetryCount, " +
                    "错误信息=${t.message}"
        )
        // No reconnect is attempted after a cancel.
        if (engine.isCancelled) return

        // 如果重试次数未达到1次，尝试重连
        if (wsRetryCount < 1) {
            // On the first failure the count becomes 1 and connect() runs again; if that attempt
            // also fails, the permanent-failure path is taken.
            wsRetryCount++
            connect()
        } else {
            // 触发引擎的WebSocket失败回调
            engine.handleWsPermanentFailure("WebSocket在重试 ${wsRetryCount} 次后依然失败")
        }
    }

    override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
        engine.handleMessage(text)
    }

    override fun onMessage(webSocket: okhttp3.WebSocket, bytes: ByteString) {
        // Binary frames are decoded as UTF-8 and parsed as JSON, like text frames.
        engine.handleMessage(bytes.utf8())
    }

    override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        // Resetting here gives each later drop its own retry.
        wsRetryCount = 0 // 重置重试计数器
        engine.handleConnected()
    }
}
