package app.share.core.task

import android.os.Handler
import android.os.Message
import java.net.HttpURLConnection
import java.net.URL

/**
 * GETs url on its own thread and sends the body to handler as message `what` with the text under
 * "result" in its data; any failure or non-200 answer is sent as what = -1.
 */
class RequestThread(val handler: Handler, val url: String, val what: Int) : Thread() {
    override fun run() {
        val msg = Message.obtain(handler)
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            if (conn.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP " + conn.responseCode)
            val body = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            msg.what = what
            msg.data.putString("result", body)
        } catch (e: Exception) {
            e.printStackTrace()
            msg.what = -1
        }
        handler.sendMessage(msg)
    }
}
