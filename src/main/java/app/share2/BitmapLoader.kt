/*
 * Loads bitmaps from a local path or a URL and truncates strings. The loaders return null on
 * failure instead of throwing.
 */
package app.share2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object BitmapLoader {

    @JvmStatic
    fun decodeFile(filePath: String): Bitmap? {
        val file = File(filePath)
        // A missing path or a directory returns null before any decode is tried.
        if (!file.exists() || file.isDirectory) return null

        return try {
            return BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun downloadBitmap(url: String): Bitmap? {
        var connection: HttpURLConnection? = null
        var bitmap: Bitmap? = null

        try {
            // A URL that does not open an HttpURLConnection makes this cast throw; the exception
            // is caught and the method returns null.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.apply {
                // Connecting and reading may each take up to 5000 ms before failing.
                connectTimeout = 5000
                readTimeout = 5000
                requestMethod = "GET"
                doInput = true
            }
            connection.connect()

            val inputStream = connection.inputStream
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    @JvmStatic
    fun truncate(text: String?, maxLength: Int) : String? {
        // Null passes through unchanged; for example, "abcdef" with maxLength 3 gives "abc", and
        // with 10 gives "abcdef".
        return if (text != null && text.length > maxLength) {
            text.substring(0, maxLength)
        } else {
            text
        }
    }

}
