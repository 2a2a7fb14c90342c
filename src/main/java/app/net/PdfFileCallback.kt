/*
 * Writes an HTTP response body into a prepared PDF file and reports the outcome to a
 * PdfDownloadCallback. parseResponse streams the body and records the path in the shared Ref.
 * onSuccess turns a non-empty result into onDownloaded, and both failure routes delete the file
 * before calling onError.
 */
package app.net

import app.httplog.HttpCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Response

class PdfFileCallback(
    private val outputStream: FileOutputStream,
    private val resultRef: Ref.ObjectRef<String?>,
    private val file: File,
    private val callback: PdfDownloader.PdfDownloadCallback
): HttpCallback<String>() {
    override fun onFailure(call: Call, ex: Exception) {

    }

    override fun notifyFailure(call: Call, ex: Exception) {
        super.notifyFailure(call, ex)
        outputStream.close()
        file.delete()
        callback.onError()
    }

    /**
     * Only a 200 response with a body is copied, in 1024-byte chunks. Any other status or an
     * IOException leaves the path unset, closes the stream and returns null.
     */
    override fun parseResponse(call: Call, response: Response?): String? {
        if (response != null && response.body() != null) {
            try {
                val resBody = response.body()
                if (response.code() == 200 && resBody != null) {
                    val inputStream = resBody.byteStream()
                    val data = ByteArray(1024)
                    var byteCount: Int
                    while (inputStream.read(data).also { byteCount = it } != -1) {
                        outputStream.write(data, 0, byteCount)
                    }
                    inputStream.close()
                    outputStream.close()
                    resultRef.element = file.path
                    return resultRef.element
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                response.body()?.close()
            }
        }
        outputStream.close()
        return null
    }

    override fun onSuccess(result: String?) {
        // A null or empty result means nothing usable was written, so the file is deleted;
        // otherwise PdfDownloader's exists check would treat it as a cached download.
        if (result != null && result.isNotEmpty()) {
            callback.onDownloaded(resultRef.element)
        } else {
            file.delete()
            callback.onError()
        }
    }

}
