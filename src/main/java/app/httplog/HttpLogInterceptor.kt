/*
 * Records each HTTP exchange passing through OkHttp into a fresh HttpNetworkData, appending the
 * request line, headers and readable body, then the status, timing, headers and decoded response
 * body, to that object's allMessage buffer. The shared level sets the detail: NONE skips
 * recording, BASIC keeps only the start and end lines, HEADERS adds headers, and BODY adds bodies.
 * Completed and failed exchanges alike go to HttpsLogCache and are written through Logger under
 * the "OKHttp" tag. After logging, a response whose declared length is above maxBodySize is closed
 * and replaced by an IOException.
 */
package app.httplog

import android.os.SystemClock
import app.global.AppGlobals
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.activelog.HttpNetworkData
import com.selmetix.log.activelog.HttpsLogCache
import com.selmetix.log.log1.Logger
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders
import okhttp3.logging.HttpLoggingInterceptor.Level
import okio.Buffer
import okio.GzipSource
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import java.util.concurrent.TimeUnit

class HttpLogInterceptor constructor(
) : Interceptor {
    companion object {

        /**
         * Lives in the companion, so one setting applies to every instance; intercept copies it
         * once per call, so a change only affects later exchanges.
         */
        @JvmField
        var level: Level = Level.BASIC

        /**
         * 默认最大不超过100M
         */
        @JvmField
        var maxBodySize = 1024 * 1024 * 100
    }

    /**
     * Matched by exact, case-sensitive set membership in appendHeader; a match hides the value but
     * keeps the header name.
     */
    @Volatile
    var redactedHeaders = emptySet<String>()

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    fun Buffer.isPlaintext(): Boolean {
        return try {
            // Copies at most the first 64 bytes into a separate buffer, so the inspected buffer
            // keeps all its bytes for later reads.
            val prefix = Buffer()
            val byteCount = size().coerceAtMost(64)
            copyTo(prefix, 0, byteCount)
            // Checks up to 16 code points: a NUL or other control byte returns false, while tabs
            // and line breaks pass as whitespace.
            repeat(16) {
                if (prefix.exhausted()) {
                    return true
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (_: EOFException) {
            false // Truncated UTF-8 sequence.
        }
    }

    fun Headers.hasEncodedBody(): Boolean {
        // An absent header means an unencoded body; gzip is treated as readable because the
        // response path unzips it, while values such as "br" return true.
        val contentEncoding = get("Content-Encoding") ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    @Throws(IOException::class)
    fun StringBuffer.appendHeader(headers: Headers, i: Int) {
        val value = if (headers.name(i) in redactedHeaders) "██" else headers.value(i)
        append(headers.name(i) + ": " + value).append('\n')
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val level = level
        val request = chain.request()
        if (level === Level.NONE) {
            return chain.proceed(request)
        }

        var logBody = level === Level.BODY
        val logHeaders = logBody || level === Level.HEADERS

        val requestBody = request.body()

        // Multipart 及自定义请求体不打印 body
        if (requestBody is MultipartBody || requestBody is HttpRequest.CustomRequestBody) {
            logBody = false
        }

        // Null when this runs as an application interceptor, in which case no protocol is shown on
        // the start line.
        val connection = chain.connection()

        val networkData = HttpNetworkData()
        networkData.setUrl(request.url().toString())
        networkData.setType(request.method())
        networkData.requestTime = SystemClock.elapsedRealtime()
        // Every later line, response lines included, is appended straight into the record's own
        // buffer.
        val requestBuffer = networkData.allMessage
        var requestStartMessage = (("--> ${request.method()} ${request.url()}"
                + if (connection != null) " ${connection.protocol()}" else "")
                + if (!logHeaders && requestBody != null) " (${requestBody.contentLength()}-byte body)" else "")
        requestBuffer.append(requestStartMessage).append('\n')
        if (logHeaders) {
            val headers = request.headers()
            requestBody?.contentType()?.let {
                // Adds the body's type and length only when no explicit header exists, so the log
                // lists what the body implies without duplicates.
                if (headers["Content-Type"] == null) {
                    requestBuffer.append("Content-Type: $it").append('\n')
                }
            }
            if (requestBody != null && requestBody.contentLength() != -1L) {
                if (headers["Content-Length"] == null) {
                    requestBuffer.append("Content-Length: ${requestBody.contentLength()}").append('\n')
                }
            }
            networkData.reqHeaders.putAll(headers)
            for (i in 0 until headers.size()) {
                requestBuffer.appendHeader(headers, i)
            }

            if (!logBody || requestBody == null) {
                requestBuffer.append("--> END ${request.method()}").append('\n')
            } else if (request.headers().hasEncodedBody()) {
                requestBuffer.append("--> END ${request.method()} (encoded body omitted)")
                    .append('\n')
            } else if (requestBody.isDuplex()) {
                requestBuffer.append("--> END ${request.method()} (duplex request body omitted)")
                    .append('\n')
            } else if (requestBody.isOneShot()) {
                requestBuffer.append("--> END ${request.method()} (one-shot body omitted)")
                    .append('\n')
            } else {
                val buffer = Buffer()
                // Writes into a throwaway buffer; the body is written again when the request
                // proceeds.
                requestBody.writeTo(buffer)

                val contentType = requestBody.contentType()
                val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8
                // The blank line separates headers from the body text.
                requestBuffer.append("").append('\n')

                if (buffer.isPlaintext()) {
                    var reqBody = buffer.readString(charset)
                    networkData.setReqBody(reqBody)
                    requestBuffer.append(reqBody).append('\n')
                    requestBuffer.append("--> END ${request.method()} (${requestBody.contentLength()}-byte body)")
                        .append('\n')
                } else {
                    requestBuffer.append("--> END ${request.method()} (binary ${requestBody.contentLength()}-byte body omitted)")
                        .append('\n')
                }
            }
        }

        val startNs = System.nanoTime()
        val response: Response
        try {
            // A failure is recorded with reqCode -1 and logged, then rethrown as an IOException
            // holding only the original message, or an empty one.
            response = chain.proceed(request)
        } catch (e: Exception) {
            requestBuffer.append("<-- HTTP FAILED: $e").append('\n')
            networkData.setResponseTime(SystemClock.elapsedRealtime())
            networkData.reqCode = -1
            HttpsLogCache.logHttpsDetail(networkData)
            Logger.getInstance().writeLog("OKHttp", networkData.allMessage.toString())
            throw IOException(e.message ?: "")
        }

        // Times only the proceed call, not the request logging above.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.body()!!
        val contentLength = responseBody.contentLength()
        networkData.setResponseTime(SystemClock.elapsedRealtime())
        networkData.reqCode = response.code()
        // For example 512 gives "512-byte", while -1 (chunked or unknown) gives "unknown-length".
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        // An empty reason phrase, common on HTTP/2, is dropped rather than leaving a double space.
        requestBuffer.append(("<-- ${response.code()}${if (response.message().isEmpty()) "" else ' ' + response.message()} ${response.request().url()} (${tookMs}ms${if (!logHeaders) ", $bodySize body" else ""})")).append('\n')

        if (logHeaders) {
            val headers = response.headers()
            networkData.rspHeaders.putAll(headers)
            for (i in 0 until headers.size()) {
                requestBuffer.appendHeader(headers, i)
            }

            // hasBody is false for cases such as HEAD requests or 204 and 304 replies.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                requestBuffer.append("<-- END HTTP").append('\n')
            } else if (response.headers().hasEncodedBody()) {
                requestBuffer.append("<-- END HTTP (encoded body omitted)").append('\n')
            } else {
                val source = responseBody.source()
                // Pulls the whole body into the source's buffer without consuming it, so the
                // caller can still read the response afterwards.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                var buffer = source.buffer

                var gzippedLength: Long? = null
                if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                    gzippedLength = buffer.size()
                    // Unzips a clone so the source buffer stays compressed for the caller; for
                    // example 300 zipped bytes expanding to 1200 log as "1200-byte,
                    // 300-gzipped-byte body".
                    GzipSource(buffer.clone()).use { gzippedResponseBody ->
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    }
                }

                val contentType = responseBody.contentType()
                val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

                // This branch returns early, so the maxBodySize check further down does not run
                // for binary bodies.
                if (!buffer.isPlaintext()) {
                    requestBuffer.append("").append('\n')
                    requestBuffer.append("<-- END HTTP (binary ${buffer.size()}-byte body omitted)")
                        .append('\n')
                    HttpsLogCache.logHttpsDetail(networkData)
                    Logger.getInstance().writeLog("OKHttp", networkData.allMessage.toString())
                    return response
                }

                // A declared length of 0 skips the body, but -1 still prints it.
                if (contentLength != 0L) {
                    requestBuffer.append("").append('\n')
                    // Reads from a clone so buffer.size() below still reports the full decoded
                    // size.
                    val rspBody = buffer.clone().readString(charset)
                    requestBuffer.append(rspBody).append('\n')
                    networkData.setRspBody(rspBody)
                }

                if (gzippedLength != null) {
                    requestBuffer.append("<-- END HTTP (${buffer.size()}-byte, $gzippedLength-gzipped-byte body)")
                        .append('\n')
                } else {
                    requestBuffer.append("<-- END HTTP (${buffer.size()}-byte body)").append('\n')
                }
            }
        }

        // Closing marker for every exchange that got a response and did not take the binary early
        // return above.
        requestBuffer.append("<-- END HTTP -->").append('\n')
        HttpsLogCache.logHttpsDetail(networkData)
        Logger.getInstance().writeLog("OKHttp", networkData.allMessage.toString())
        if (contentLength > maxBodySize) {
            var contentLengthTip =
                "服务返回数据超过最大值，禁止使用该接口-${request.url()}: limitSize=$maxBodySize byte， contentLength=$contentLength byte"
            // The toast appears only once AppGlobals is initialized or in a debuggable build; the
            // exception is thrown either way.
            if (AppGlobals.initialized || AppUtils.isAppDebug()) {
                ToastUtils.showShort(contentLengthTip)
            }
            // Closing releases the body and connection before the caller gets the exception
            // instead of the response.
            response.close()
            throw IOException(contentLengthTip)
        }

        return response
    }

}
