/*
 * Checks that UploadHelper.upload sends a file and extra form fields as a multipart request to a
 * local JDK HttpServer, and that it passes the server's reply to the callback. The server's
 * handler saves the raw request body. The callback saves either the parsed reply or the failure
 * text. The assertions run right after upload returns, so the test relies on the callback having
 * run by then.
 */
package upload

import app.httplog.HttpCallback
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import okhttp3.Call
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadHelperTest {
    @Test
    fun imageGoesUpAsMultipartWithItsFields() {
        var body = ""
        // Port 0 lets the OS pick a free port. The upload URL reads that port back from
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/upload") { exchange ->
            body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            val answer = "ok".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val file = File.createTempFile("card", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            var result: String? = null
            UploadHelper.upload("http://127.0.0.1:${server.address.port}/upload", file, mapOf("userId" to "42"),
                object : HttpCallback<String?>() {
                    override fun onFailure(call: Call?, e: Exception?) { result = "failed: $e" }
                    override fun onSuccess(r: String?) { result = r }
                    override fun parseResponse(call: Call?, response: Response): String? = response.body()?.string()
                })
            assertEquals("ok", result)
            assertTrue(body.contains("name=\"userId\"") && body.contains("42"))
            assertTrue(body.contains("name=\"file\"; filename=\"${file.name}\"") && body.contains("image/png"))
        } finally {
            // Runs even when an assertion fails. A delay of 0 stops the server at once.
            server.stop(0)
        }
    }
}
