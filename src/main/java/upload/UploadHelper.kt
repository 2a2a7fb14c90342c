/*
 * Posts one file plus string form fields as a multipart request and reports the result through a
 * callback. upload builds a new OkHttp client on every call. It adds each entry of params as a
 * form field, then the file under the part name "file". It runs the call synchronously, so the
 * caller is blocked until a response arrives or an IOException is thrown.
 */
package upload

import app.httplog.HttpCallback

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object UploadHelper {
    @JvmStatic
    fun upload(url: String, file: File?, params: Map<String, String>, callback: HttpCallback<String?>) {
        // A null file returns at once, and the callback is never invoked.
        if (file == null) return
        val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The file part is always labeled image/png, whatever the file holds.
        val inputStreamRequestBody = RequestBody.create(MediaType.parse("image/png"), file)
        for ((key, value) in params) {
            builder.addFormDataPart(key, value)
        }
        builder.addFormDataPart("file", file.name, inputStreamRequestBody)
        val requestBody: RequestBody = builder.build()
        val call: Call = client.newCall(Request.Builder().url(url).post(requestBody).build())
        try {
            // execute does not throw on non-2xx statuses, so those responses still go through
            // parseResponse and onSuccess.
            val response: Response = call.execute()
            val res = callback.parseResponse(call, response)
            callback.onSuccess(res)
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onFailure(call, e)
        }
    }
}
