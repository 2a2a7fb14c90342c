/*
 * Uploads recorded WAV files to the server's upload-multiple endpoint in a single multipart POST.
 * Files of 20 MB or more are dropped before the request is built. The WindSessionId header is
 * filled from SkyProcessor's current session. The call runs asynchronously on the shared OkHttp
 * client, and the result reaches the optional UploadCallback: onSuccess for a 2xx reply and
 * onFailure for a network error, a non-2xx code, or every file being over the limit.
 */
package com.selmetix.speech

import base.lib.net.HostConfig
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * WAV 文件上传工具类，负责构建 Multipart 请求并通过 OkHttp 批量上传录音文件。
 */
internal object WavFileUploader {

    private const val TAG = "WSpeech.FileUploader"

    /** 单个文件大小上限：20 MB。 */
    private const val MAX_FILE_SIZE = 20 * 1024 * 1024

    /**
     * One client instance is shared by all uploads so their connections and threads are reused.
     */
    private val httpClient = OkHttpClient()

    /**
     * 上传回调接口。
     */
    interface UploadCallback {
        /**
         * 上传成功。
         * @param responseBody 服务端响应体原始字符串
         */
        fun onSuccess(responseBody: String?)

        /**
         * 上传失败。
         * @param e 异常对象
         */
        fun onFailure(e: Exception?)
    }

    /**
     * 批量上传音频文件。
     *
     * @param audioFiles 待上传的 WAV 文件列表
     * @param callback 上传结果回调（在 OkHttp 的 IO 线程触发）
     */
    fun uploadAudioFiles(audioFiles: List<File>, callback: UploadCallback? = null) {
        // An empty list returns without calling the callback at all.
        if (audioFiles.isEmpty()) {
            Logger.getInstance().writeLog(TAG, "【文件_上传】文件列表为空，跳过上传逻辑")
            return
        }

        // 过滤超过大小限制的文件
        val validFiles = audioFiles.filter { it.length() < MAX_FILE_SIZE }
        // Files at or above 20,971,520 bytes are dropped without notice; only when none are left
        // is onFailure called.
        if (validFiles.isEmpty()) {
            val errorMsg = "所有待上传文件均超过大小限制 ($MAX_FILE_SIZE 字节)"
            Logger.getInstance().writeLog(TAG, "【文件_上传】错误: $errorMsg")
            callback?.onFailure(IOException(errorMsg))
            return
        }

        Logger.getInstance().writeLog(TAG, "【文件_上传】开始上传: 文件数量=${validFiles.size}")
        
        val url = "${HostConfig.getInstance().getHost(HostConfig.SERVER_HOST_KEY)}/conversionservice/api/file/upload-multiple"
        // Each file becomes its own "files" part, named after the file and sent as octet-stream.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (file in validFiles) {
            builder.addFormDataPart(
                "files",
                file.name,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
            )
        }
        val body = builder.build()

        // 注入 WindSessionId 请求头
        val sessionId: String = SkyProcessor.instance.sessionID
        // The session ID is read at send time and added to the request by addWindSessionIdHeaders.
        val request = Request.Builder().url(url).post(body).addWindSessionIdHeaders(sessionId).build()

        httpClient.newCall(request).enqueue(object : okhttp3.Callback {

            override fun onFailure(call: Call, e: IOException) {
                Logger.getInstance().saveThrowableLog(e)
                callback?.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read once as a string, which also closes it; it is read before the
                // status check so error replies are consumed too.
                val responseBodyString = response.body()?.string()
                // Any non-2xx status is reported as an IOException that carries the status code.
                if (response.isSuccessful) {
                    Logger.getInstance().writeLog(TAG, "【文件_上传】成功: $responseBodyString")
                    callback?.onSuccess(responseBodyString)
                } else {
                    Logger.getInstance().writeLog(TAG, "【文件_上传】HTTP错误: 状态码=${response.code()}")
                    callback?.onFailure(IOException("服务端返回错误码: ${response.code()}"))
                }
            }
        })
    }
}
