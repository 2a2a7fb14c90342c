/*
 * Streams microphone audio to a WebSocket speech-recognition service and writes the same bytes to
 * a local WAV file. When the final result arrives, it optionally corrects the text, finishes the
 * WAV header, writes a VTT subtitle file from the collected segments and uploads both files.
 * startRecording resets state, prepares the file, fetches auth parameters over HTTP and connects.
 * The connection listener set in init starts the recorder on open, and each audio chunk is both
 * sent and appended to the file. The isCancelled and isStopping flags, shared by every callback,
 * decide whether recording starts, reauth runs and errors are reported.
 */
package com.selmetix.speech.iflytek

import android.text.TextUtils
import base.lib.net.HostConfig
import base.lib.net.HttpHelper
import base.lib.util.http.HttpClientHelper
import helper.lib.json.JsonUtils
import com.blankj.utilcode.util.FileUtils
import com.selmetix.log.log1.LogHelper
import com.selmetix.speech.AudioStreamHelper
import com.selmetix.speech.ISpeechEngine
import com.selmetix.speech.SpeechFileHelper
import com.selmetix.speech.TextCorrector
import com.selmetix.speech.TranscriptionSegment
import com.selmetix.speech.WavFileUploader
import com.selmetix.speech.net.BaseWebSocketClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okio.ByteString
import org.json.JSONException

/**
 * 讯飞语音引擎实现类
 *
 * 实现 ISpeechEngine 接口，通过 WebSocket 提供实时语音识别功能。
 *
 * 主要功能流程：
 * 1. 初始化阶段 (init)：
 *    - 初始化音频录制器
 *    - 设置音频数据监听器
 *    - 配置连接监听：连接成功后开始录音
 *    - 处理重连时的重新鉴权
 *
 * 2. 录音阶段 (startRecording)：
 *    - 准备 WAV 录音文件
 *    - 获取鉴权参数
 *    - 建立 WebSocket 连接
 *    - 开始录音和音频数据发送
 *    - 接收实时转写结果
 *
 * 3. 停止阶段 (stopRecording)：
 *    - 停止录音
 *    - 发送结束标记
 *
 * 4. 最终结果：
 *    - 可选文本纠错后回调结果
 *    - 生成 VTT 字幕文件并与 WAV 文件一起上传
 *
 * 5. 错误处理：
 *    - 已取消或停止时不重新鉴权
 *    - 已取消时不再回调错误
 *    - 记录详细的错误日志
 *    - 上传失败时保留本地文件
 *
 * 使用方式：
 * ```kotlin
 * val engine = IFlyTekSpeechEngine()
 * engine.setCallback(callback)
 * engine.init("productType")
 * engine.startRecording()
 * // ... 录音进行中 ...
 * engine.stopRecording()
 * ```
 */
class IFlyTekSpeechEngine : ISpeechEngine, AudioStreamHelper.AudioDataListener {
    companion object {
        private const val TAG = "iFly"
        /**
         * When non-empty, fetchAuthParams uses this instead of the configured server host; as a
         * companion member it applies to every instance.
         */
        var BASE_URL = ""
        /**
         * Used for the WAV header only when the recorder reports no sample rate; CHANNELS and
         * BITS_PER_SAMPLE always go into the header.
         */
        private const val SAMPLE_RATE = 16000
        private const val CHANNELS = 1
        private const val BITS_PER_SAMPLE = 16
    }

    private val webSocketClient = WebSocketClient()
    private var audioRecorder: AudioStreamHelper? = null
    var clientCallback: ISpeechEngine.Callback? = null
    /**
     * Holds the latest text passed to clientCallback, partial or final; after a final result it
     * holds the corrected text when correction ran.
     */
    var currentTranscription: String = ""

    /**
     * Segments in arrival order, the source of the VTT file; the upload is skipped unless at least
     * one has non-empty text.
     */
    private val allTranscriptionSegments = mutableListOf<TranscriptionSegment>()

    private var wavFile: File? = null
    /**
     * Stream into wavFile. finishRecordingAndUpload and cancel close it and set it to null;
     * release and a recorder error only close it.
     */
    private var fileOutputStream: FileOutputStream? = null

    private var productType: String = "1"
    /**
     * A UUID with dashes removed (32 hex characters), regenerated by each startRecording and
     * passed to createWavFile.
     */
    private var currentRequestId: String = ""
    private var enableTextCorrection = true

    /**
     * Only cancel sets this and only stopRecording sets isStopping; init and startRecording reset
     * both.
     */
    private var isCancelled = false
    private var isStopping = false

    /**
     * Creates a fresh recorder and registers the connection listener on each call, so it must run
     * before startRecording or no audio will be captured.
     */
    override fun init(productType: String) {
        this.productType = productType
        this.isCancelled = false
        this.isStopping = false
        this.currentTranscription = ""
        allTranscriptionSegments.clear()

        audioRecorder = AudioStreamHelper()
        audioRecorder?.initialize()
        audioRecorder?.setAudioDataListener(this)

        // Start recording once connected; re-fetch auth params when a reconnect asks for them
        webSocketClient.setConnectionListener(object : BaseWebSocketClient.ConnectionListener {
            override fun onOpen() {
                // Only the cancelled case tears the socket down; while stopping, the connection is
                // left open and nothing is recorded.
                if (isCancelled || isStopping) {
                    LogHelper.d(TAG, "【录音】已取消或正在停止，不开始录音")
                    if (isCancelled) {
                        webSocketClient.destroy()
                    }
                    return
                }
                // Start audio recording when connection opens
                val recordStarted = audioRecorder?.startRecording() == true
                if (recordStarted) {
                    LogHelper.d(TAG, "【录音】WebSocket已连接，开始录音并识别")
                } else {
                    LogHelper.e(TAG, "【录音】启动录音失败")
                    // Errors go through webSocketClient.callback, the wrapper built in
                    // setCallback, so they reach clientCallback only after setCallback has run.
                    webSocketClient.callback?.onError(1005, "启动录音失败")
                }
            }

            override fun onReauthRequested(reauthCallback: (String?) -> Unit) {
                // Answers null right away, without an HTTP request, once the task is cancelled or
                // stopping.
                if (isCancelled || isStopping) {
                    LogHelper.d(TAG, "【鉴权】已取消或正在停止，不重新获取鉴权参数")
                    reauthCallback(null)
                    return
                }
                // Fetch new auth params for reconnection
                fetchAuthParams { authParams ->
                    reauthCallback(authParams)
                }
            }
        })
    }

    override fun setCallback(callback: ISpeechEngine.Callback) {
        this.clientCallback = callback
        // The wrapper forwards partial results directly; a final result goes through correction
        // and then triggers the upload.
        webSocketClient.callback = object : ISpeechEngine.Callback {
            override fun onTranscriptionResult(isEnd: Boolean, result: String) {
                // A final result that arrives after cancel takes the else branch, so it is still
                // forwarded but neither corrected nor uploaded.
                if (isEnd && !isCancelled) {
                    if (enableTextCorrection && result.isNotEmpty()) {
                        LogHelper.d(TAG, "【识别结束】开始纠错: $result")
                        // Correction completes asynchronously; the client gets the corrected text,
                        // and only then does the upload start.
                        TextCorrector.correctText(result) { correctedText ->
                            LogHelper.d(TAG, "【纠错完成】结果: $correctedText")
                            this@IFlyTekSpeechEngine.currentTranscription = correctedText
                            clientCallback?.onTranscriptionResult(isEnd, correctedText)
                            finishRecordingAndUpload()
                        }
                    } else {
                        LogHelper.d(TAG, "【识别结束】纠错已禁用或结果为空，直接返回结果: $result")
                        this@IFlyTekSpeechEngine.currentTranscription = result
                        clientCallback?.onTranscriptionResult(isEnd, result)
                        finishRecordingAndUpload()
                    }
                } else {
                    this@IFlyTekSpeechEngine.currentTranscription = result
                    clientCallback?.onTranscriptionResult(isEnd, result)
                }
            }

            override fun onTranscriptionSegmentResult(segment: TranscriptionSegment) {
                // Stored before forwarding so the VTT file later contains every segment in the
                // order received.
                allTranscriptionSegments.add(segment)
                clientCallback?.onTranscriptionSegmentResult(segment)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                clientCallback?.onError(errorCode, errorMessage)
            }

            override fun onRecordingStopped() {
                clientCallback?.onRecordingStopped()
            }
        }
    }

    override fun retryOfflineTranscription() {
        // No-op for this engine
    }

    override fun setMaxRetryCount(count: Int) {
        // No-op for this engine
    }

    override fun setEnableTextCorrection(enable: Boolean) {
        this.enableTextCorrection = enable
    }

    override fun startRecording() {
        isCancelled = false
        isStopping = false
        this.currentTranscription = ""
        allTranscriptionSegments.clear()
        currentRequestId = UUID.randomUUID().toString().replace("-", "")

        // The file is prepared before auth; if preparation fails an error is reported but
        // connecting still proceeds, and file writes are skipped by the null-safe call whenever no
        // stream is open.
        prepareRecordFile()
        fetchAuthParams { authParams ->
            if (!TextUtils.isEmpty(authParams)) {
                // The non-null assertion holds because isEmpty has already rejected null.
                webSocketClient.connect(authParams!!)
            } else {
                LogHelper.e(TAG, "【启动失败】鉴权参数为空")
                if (!isCancelled && !isStopping) {
                    webSocketClient.callback?.onError(
                        1005,
                        "启动失败：鉴权参数为空"
                    )
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun stopRecording() {
        // Set before anything else so a late onOpen or reauth request does not restart recording.
        isStopping = true
        audioRecorder?.stopRecording()

        // Produces {"end":true,"sessionId":"..."}, leaving out sessionId when the client has none.
        val endFrame = org.json.JSONObject().apply {
            put("end", true)
            if (!TextUtils.isEmpty(webSocketClient.sessionId)) {
                put("sessionId", webSocketClient.sessionId)
            }
        }
        // The file is not finalized here; that happens when the final result comes back through
        // the wrapper.
        webSocketClient.sendMessage(endFrame.toString())
    }

    /**
     * Deletes the partial WAV and reports onRecordingStopped through the wrapper; isCancelled then
     * suppresses later errors, audio sending and the upload.
     */
    override fun cancel() {
        isCancelled = true
        LogHelper.d(TAG, "【取消】取消语音转写任务")
        audioRecorder?.stopRecording()
        webSocketClient.destroy()
        try {
            fileOutputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        webSocketClient.callback?.onRecordingStopped()
        wavFile?.delete()
        wavFile = null
        fileOutputStream = null
    }

    /**
     * Unlike cancel, this keeps wavFile on disk and leaves both flags unchanged.
     */
    override fun release() {
        LogHelper.d(TAG, "【资源释放】release called")
        audioRecorder?.stopRecording()
        webSocketClient.destroy()
        try {
            fileOutputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // AudioDataListener implementation
    override fun onAudioDataReceived(data: ByteArray, size: Int) {
        if (isCancelled) {
            LogHelper.d(TAG, "【音频数据】已取消，不发送音频数据")
            return
        }
        LogHelper.d(TAG, "【音频数据】收到音频数据，大小: $size")
        // copyOf(size) trims the buffer to its valid bytes; for example, a 4096-byte buffer with
        // size 1280 sends 1280 bytes. Sending happens before the file write, so a write failure
        // does not stop streaming.
        webSocketClient.sendBinary(ByteString.of(*data.copyOf(size)))
        try {
            // Raw PCM is appended after the 44-byte placeholder written in prepareRecordFile.
            fileOutputStream?.write(data, 0, size)
        } catch (e: IOException) {
            LogHelper.e(TAG, "【文件写入】写入失败: ${e.message}")
            if (!isCancelled) {
                webSocketClient.callback?.onError(
                    1005,
                    "文件写入失败: ${e.message}"
                )
            }
        }
    }

    /**
     * Closes the stream, but the recorder's error is reported only when the task is not cancelled.
     */
    override fun onError(error: String) {
        LogHelper.e(TAG, "【录音错误】$error")
        try {
            fileOutputStream?.close()
        } catch (e: Exception) {
        }
        if (!isCancelled) {
            webSocketClient.callback?.onError(1005, error)
        }
    }

    private fun fetchAuthParams(onResult: (String?) -> Unit) {
        // Falls back to the host from HostConfig when BASE_URL is empty.
        val baseUrl = if (TextUtils.isEmpty(BASE_URL)) HostConfig.getInstance()
            .getHost(HostConfig.SERVER_HOST_KEY) else BASE_URL
        val url = "$baseUrl/wstock_share/xun_fei/auth"
        // With the default product type the body is {"type":"1","productType":"1"}; productType is
        // inserted without escaping.
        val param = "{\"type\":\"1\",\"productType\":\"$productType\"}"

        HttpHelper.postJson(url, param, null, object : HttpClientHelper.StringCallback() {
            override fun onFailure(call: Call, e: Exception) {
                LogHelper.e(TAG, "【API Key请求】请求讯飞appId失败", e)
                if (!isCancelled) {
                    webSocketClient.callback?.onError(
                        1005,
                        "请求讯飞appId失败"
                    )
                }
                // Each path calls onResult exactly once, so the caller's continuation always runs,
                // with null on any failure.
                onResult(null)
            }

            override fun onResponse(resp: String?) {
                LogHelper.d(TAG, "【API Key响应】$resp")
                if (resp != null) {
                    val obj = JsonUtils.parseJsonObject(resp)
                    // Either a missing object or a missing value ends up as an empty string and
                    // takes the error branch.
                    val content = obj?.getString("encryptContent") ?: ""
                    if (TextUtils.isEmpty(content)) {
                        LogHelper.e(TAG, "【API Key错误】请求讯飞appId为空")
                        if (!isCancelled) {
                            webSocketClient.callback?.onError(
                                1005,
                                "请求讯飞appId为空"
                            )
                        }
                        onResult(null)
                    } else {
                        LogHelper.d(TAG, "【API Key成功】获取到参数，长度: ${content.length}")
                        // The content is passed on unchanged as the connect argument.
                        onResult(content)
                    }
                } else {
                    LogHelper.e(TAG, "【API Key错误】响应为空")
                    if (!isCancelled) {
                        webSocketClient.callback?.onError(
                            1005,
                            "响应为空"
                        )
                    }
                    onResult(null)
                }
            }
        })
    }

    private fun prepareRecordFile() {
        try {
            val file = SpeechFileHelper.createWavFile(currentRequestId)

            if (file == null) {
                LogHelper.e(TAG, "【文件准备】创建WAV文件对象失败")
                if (!isCancelled) {
                    webSocketClient.callback?.onError(
                        1005,
                        "文件准备失败: 无法创建WAV文件"
                    )
                }
                return
            }
            wavFile = file

            // Open file output stream and write placeholder for WAV header (44 bytes)
            runCatching { fileOutputStream?.close() }
            fileOutputStream = FileOutputStream(wavFile!!)
            // Reserves 44 zero bytes, the size of a standard WAV header, which updateWavHeader
            // fills in once the data length is known.
            fileOutputStream?.write(ByteArray(44)) // Placeholder for WAV header
            LogHelper.d(TAG, "【文件准备】创建录音文件(WAV直接写入): ${wavFile?.absolutePath}")
        } catch (e: Exception) {
            LogHelper.e(TAG, "【文件准备】创建失败", e)
            if (!isCancelled) {
                webSocketClient.callback?.onError(
                    1005,
                    "文件准备失败: ${e.message}"
                )
            }
        }
    }

    fun finishRecordingAndUpload() {
        LogHelper.d(TAG, "【上传】finishRecordingAndUpload called")
        try {
            // Close the output stream to flush remaining data
            fileOutputStream?.flush()
            fileOutputStream?.close()
            fileOutputStream = null

            val file = wavFile ?: run {
                LogHelper.e(TAG, "【上传】文件不存在或为空")
                return
            }

            // When no segment has text, the WAV is left on disk and nothing is uploaded.
            if (!file.exists() || file.length() == 0L || isEmpty(allTranscriptionSegments)) {
                LogHelper.e(TAG, "【上传】文件不存在或为空")
                return
            }

            // Update WAV header with actual file size
            val sampleRate = audioRecorder?.sampleRate ?: SAMPLE_RATE
            // Taking the rate from the recorder keeps the header in line with the captured audio.
            SpeechFileHelper.updateWavHeader(file, sampleRate, CHANNELS, BITS_PER_SAMPLE)

            // For example, "abc.wav" becomes "abc.vtt"; every occurrence is replaced and the match
            // is case-sensitive.
            val vttFilename = file.name.replace(".wav", ".vtt", false)
            val vttFile = SpeechFileHelper.generateVttFile(
                vttFilename,
                allTranscriptionSegments
            )

            // Upload both WAV and VTT files
            val files = mutableListOf(file)
            // The WAV is uploaded even when no VTT file could be produced.
            if (vttFile != null && vttFile.exists()) {
                files.add(vttFile)
            }

            WavFileUploader.uploadAudioFiles(files, object : WavFileUploader.UploadCallback {
                override fun onSuccess(responseBody: String?) {
                    // Local copies are removed only after a successful upload.
                    val deleted = FileUtils.delete(file)
                    LogHelper.d(TAG, "【上传成功】删除本地WAV文件: ${file.name}, 结果: $deleted")

                    val vttDeleted = FileUtils.delete(vttFile)
                    LogHelper.d(TAG, "【上传成功】删除本地VTT文件: ${vttFile?.name}, 结果: $vttDeleted")
                }

                override fun onFailure(e: Exception?) {
                    // Both local files stay on disk after a failed upload.
                    LogHelper.d(TAG, "【本地保存】上传失败，WAV文件已保留: ${wavFile?.absolutePath}")
                }
            })
        } catch (e: Exception) {
            LogHelper.e(TAG, "【文件处理】结束录音处理失败", e)
            if (!isCancelled) {
                webSocketClient.callback?.onError(
                    1005,
                    "文件处理失败: ${e.message}"
                )
            }
        }
    }

    private fun isEmpty(segments: List<TranscriptionSegment>): Boolean {
        // Returns true for an empty list or when every segment's text is null or empty.
        return segments.none { !TextUtils.isEmpty(it.text) }
    }
}
