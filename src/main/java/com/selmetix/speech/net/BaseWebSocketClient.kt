/*
 * Keeps at most one OkHttp WebSocket per client and tracks whether it is open; OkHttp calls back
 * on its own threads, hence the volatile fields. connect replaces any current socket, and sends go
 * to the current one. A handshake refused with 401 or 403 asks the listener for new params and
 * reconnects with them.
 */
package com.selmetix.speech.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One WebSocket at a time to the url that the subclass gives for the connect params. A connection
 * refused for its credentials (HTTP 401/403) asks the listener for new params and connects again
 * with them; null params end it there.
 */
abstract class BaseWebSocketClient : WebSocketListener() {

    interface ConnectionListener {
        fun onOpen()
        fun onReauthRequested(reauthCallback: (String?) -> Unit)
    }

    @Volatile
    private var webSocket: WebSocket? = null
    @Volatile
    private var open = false
    private var connectionListener: ConnectionListener? = null

    abstract fun getWebSocketUrl(params: String): String

    open fun getRequest(params: String): Request = Request.Builder().url(getWebSocketUrl(params)).build()

    fun setConnectionListener(listener: ConnectionListener?) {
        connectionListener = listener
    }

    open fun connect(params: String = "") {
        // Closing first keeps a single socket; later callbacks from the old one are told apart by
        // identity.
        closeWebSocket()
        webSocket = client.newWebSocket(getRequest(params), this)
    }

    /**
     * False when there is no socket or OkHttp will not queue the message.
     */
    fun sendMessage(text: String): Boolean = webSocket?.send(text) ?: false

    fun sendBinary(bytes: ByteString): Boolean = webSocket?.send(bytes) ?: false

    /**
     * False between connect and onOpen, because open is only set there.
     */
    fun isActive(): Boolean = open && webSocket != null

    fun getQueueSize(): Long = webSocket?.queueSize() ?: 0L

    fun closeWebSocket() {
        open = false
        webSocket?.close(1000, null)
        webSocket = null
    }

    open fun destroy() {
        connectionListener = null
        // The listener is cleared first so no callback reaches it; cancel drops the connection at
        // once, and closeWebSocket then clears the state.
        webSocket?.cancel()
        closeWebSocket()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        open = true
        connectionListener?.onOpen()
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        open = false
        // Answers the server's close so the close handshake completes.
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        open = false
        // Only the current socket is cleared, so a callback from a replaced socket leaves the new
        // one alone.
        if (this.webSocket === webSocket) this.webSocket = null
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        open = false
        if (this.webSocket === webSocket) this.webSocket = null
        // Without an HTTP response the code is 0 and no reauth is asked for.
        val code = response?.code() ?: 0
        if (code == 401 || code == 403) {
            // The listener's answer reconnects with the params given; null stops there.
            connectionListener?.onReauthRequested { params -> if (params != null) connect(params) }
        }
    }

    companion object {
        /**
         * Shared by every instance; a read timeout of 0 means none, so a quiet socket is not
         * dropped.
         */
        private val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
    }
}
