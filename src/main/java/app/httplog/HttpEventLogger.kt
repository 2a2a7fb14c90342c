/*
 * Writes a timeline of each OkHttp call to ActiveLogger while the HTTP log interceptor's level is
 * HEADERS or BODY. callStart opens a log config named by the request URL, every later network
 * event appends under that same URL key, and callEnd closes it. OkHttp invokes these callbacks in
 * call order, from DNS and connect through the request and response phases. The instance itself
 * keeps no state, so one listener can serve many calls.
 */
package app.httplog

import com.selmetix.log.activelog.ActiveLogger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class HttpEventLogger : EventListener() {

    /**
     * Compares enum order, so only HEADERS and BODY pass and NONE or BASIC silence every event. It
     * is checked per event, so changing the level mid-call can leave a log started but never
     * ended, or appended to without a start.
     */
    fun isLoggingEnabled(): Boolean {
        return HttpLogInterceptor.level >= HttpLoggingInterceptor.Level.HEADERS
    }

    // Log key of a call: its request URL, as used for the config created in callStart
    private fun Call.callTag(): String = request().url().toString()

    /**
     * Closes the log callStart opened for this URL; two concurrent calls to the same URL share one
     * key.
     */
    override fun callEnd(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.endLog(call.callTag(), "callEnd")
        }
    }

    /**
     * The full stack trace is logged, not only the message.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "callFailed ioe=${ioe.stackTraceToString()}")
        }
    }

    /**
     * Must run before the other events append under this URL; the configuration values are passed
     * to ActiveLogger unchanged.
     */
    override fun callStart(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.createConfig(call.request().url().toString()).setSaveFileName("OKHttp")
                .setLevel(1).setCheckLastTime(6000L).start("callStart", " >>>>>")
        }
    }

    /**
     * Not an override of EventListener, so it logs only when some code calls it directly.
     */
    fun canceled(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "canceled")
        }
    }

    /**
     * The protocol is ignored; the line records the socket address and the proxy used.
     */
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "connectEnd address=$inetSocketAddress proxy=$proxy")
        }
    }

    /**
     * The IOException is not logged here, unlike in the call, request and response failures.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "connectFailed address=$inetSocketAddress proxy=$proxy")
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "connectStart address=$inetSocketAddress proxy=$proxy")
        }
    }

    /**
     * Logs the connection's socket, so acquire and release lines for one connection can be
     * matched.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "connectionAcquired ${connection.socket()}")
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "connectionReleased ${connection.socket()}")
        }
    }

    /**
     * Prints the resolved addresses with contentDeepToString; an empty list prints as [].
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "dnsEnd ${inetAddressList.toTypedArray().contentDeepToString()}")
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "dnsStart")
        }
    }

    /**
     * The byte count goes to ActiveLogger.log as a separate third argument.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "requestBodyEnd", "byteCount=$byteCount")
        }
    }

    override fun requestBodyStart(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "requestBodyStart")
        }
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "requestFailed ioe=${ioe.stackTraceToString()}")
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "requestHeadersEnd")
        }
    }

    override fun requestHeadersStart(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "requestHeadersStart")
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "responseBodyEnd", "byteCount=$byteCount")
        }
    }

    override fun responseBodyStart(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "responseBodyStart")
        }
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "responseFailed ioe=${ioe.stackTraceToString()}")
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "responseHeadersEnd")
        }
    }

    override fun responseHeadersStart(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "responseHeadersStart")
        }
    }

    /**
     * Calls super first; the handshake itself is not logged.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "secureConnectEnd")
        }
    }

    override fun secureConnectStart(call: Call) {
        if (isLoggingEnabled()) {
            ActiveLogger.log(call.callTag(), "secureConnectStart")
        }
    }
}
