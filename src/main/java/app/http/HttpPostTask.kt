/*
 * Sends a JSON POST request on a background thread and reports the outcome to a ResultCallback.
 * doInBackground builds the request, returns the response text on HTTP 200 and throws otherwise. A
 * returned string goes to onSuccess and a thrown exception goes to onFail, and both turn the
 * result into a callback call with negative error codes.
 */
package app.http

import app.update.callback.ResultCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.easyup.network.exce.NetworkException
import com.selmetix.easyup.network.exce.ServerException
import java.io.IOException
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

internal class HttpPostTask(val url: String, val body: String, val headers: HashMap<String, String>?, val callback: ResultCallback<String>) : ThreadUtils.SimpleTask<Any?>() {
    @Throws(IOException::class)
    override fun doInBackground(): Any? {
        LogUtils.i(
            "Request " + url
                .toString() + " params is " + body + " , headers is " + GsonUtils.toJson(headers)
        )
        try {
            val requestBuilder: Request.Builder = Request.Builder().url(url)
                .post(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), body
                    )
                )
            if (headers != null) {
                for (entry in headers.entries) {
                    requestBuilder.addHeader(entry.key, entry.value)
                }
            }
            val request = requestBuilder.build()
            val response = HttpClientHolder.client.newCall(request).execute()
            // Only a 200 with a non-null body counts as success, so any other status, such as 201
            // or 404, takes the error branch.
            if (response.code() == 200 && response.body() != null) {
                val body = response.body()
                val contentStr = body!!.string()
                LogUtils.d("Response str is: $contentStr")
                return contentStr
            } else {
                LogUtils.e("Server request error, code is " + response.code())
                // The unread body is closed before throwing so the connection is released.
                response.body()?.close()
                throw ServerException(response.code())
            }
        } catch (e: Exception) {
            // A ServerException is rethrown as is so that onFail can report its status code, and
            // every other failure, including IO errors, becomes a NetworkException.
            throw if (e is ServerException) {
                e
            } else {
                NetworkException()
            }
        }
    }

    override fun onFail(t: Throwable?) {
        super.onFail(t)
        // A server status maps to -2 and a network failure to -3; any other throwable type reaches
        // no callback.
        if (t is ServerException) {
            callback.onError(-2, "Error code is: " + t.code)
        } else if (t is NetworkException) {
            callback.onError(-3, "网络连接错误")
        }
        LogUtils.e(t)
    }

    override fun onSuccess(result: Any?) {
        val str = result as String?
        try {
            // A null result is reported as -1.
            if (str != null) {
                callback.onSuccess(str)
            } else {
                callback.onError(-1, "数据错误")
            }
        } catch (e: Exception) {
            LogUtils.e(e)
            callback.onError(-4, "解析错误")
        }
    }
}
