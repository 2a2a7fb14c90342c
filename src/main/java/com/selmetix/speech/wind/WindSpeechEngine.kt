/*
 * Runs one speech-to-text session at a time: it records microphone audio, streams it over a
 * WebSocket for live recognition and also saves it to a WAV file. When the live path gives no
 * result, it uploads that file over HTTP instead. State moves from IDLE to RECORDING on
 * startRecording, from RECORDING to STOPPING on stopRecording, and back to IDLE when a final
 * result or error is delivered, or on cancel. Each session gets a new id, and every asynchronous
 * path compares its captured id with currentSessionId and checks isCancelled before acting, so
 * late callbacks from an earlier session are dropped. isFinalResultHandled lets only one of the
 * competing finish paths notify the callback, and every notification goes through dispatchToMain.
 */
package com.selmetix.speech.wind

import android.os.Handler
import android.os.Looper
import base.lib.net.HostConfig
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.speech.AudioStreamHelper
import com.selmetix.speech.ISpeechEngine
import com.selmetix.speech.SpeechFileHelper
import com.selmetix.speech.TextCorrector
import com.selmetix.speech.TranscriptionSegment
import com.selmetix.speech.WavFileUploader
import com.selmetix.speech.addWindSessionIdHeaders
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.ByteString
import org.json.JSONObject

/**
 * Trims the string and turns blank or null into null, so a whitespace-only custom URL falls back
 * to the default.
 */
internal fun String?.normalizedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * 风语音转引擎实现
 * 支持在线实时识别（WebSocket）与离线文件识别（HTTP）的自动故障转移
 */
class WindSpeechEngine(
    private val customOnlineUrl: String? = null,
    private val customOfflineUrl: String? = null,
    private val skipBackupMultiple: Boolean = false,
) : ISpeechEngine, AudioStreamHelper.AudioDataListener {

    /**
     * IDLE accepts startRecording, RECORDING streams audio, and STOPPING waits for a final result
     * from either the WebSocket or HTTP.
     */
    enum class State { IDLE, RECORDING, STOPPING }

    /**
     * Resolved once at construction because the WebSocket client below captures it.
     */
    private val resolvedOnlineUrl = WindSpeechUrlResolver.resolveOnlineUrl(customOnlineUrl)

    /**
     * Fallback timers, retries and callback dispatch all run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 依赖组件
    private val audioHelper = AudioStreamHelper()
    /**
     * The client calls back into handleConnected, handleMessage and handleWsClosing on this
     * engine.
     */
    private val wsClient = WindWebSocketClient(this, resolvedOnlineUrl)

    // 状态与资源
    private var callback: ISpeechEngine.Callback? = null

    /**
     * Regenerated by resetEngineState for each session and set to null by cancel. Stale callbacks
     * are compared against it, and it is also sent as requestid.
     */
    @Volatile
    internal var currentSessionId: String? = null
    /**
     * The delayed offline retry that is currently scheduled, kept so cancel and reset can remove
     * it from the handler.
     */
    private var pendingRetryRunnable: Runnable? = null

    @Volatile
    private var currentState: State = State.IDLE

    /**
     * Set by cancel and cleared by resetEngineState; the WebSocket client reads it to stop
     * reconnecting after a cancel.
     */
    @Volatile
    var isCancelled: Boolean = false
    /**
     * Becomes true once the start message has been sent on an open socket; until then audio frames
     * are queued in pendingAudioFrames.
     */
    private val isSessionStarted = AtomicBoolean(false)
    /**
     * Limits the end message to one send per session, whether it comes from stop, cancel or
     * handleConnected.
     */
    private val isEndMessageSent = AtomicBoolean(false)
    /**
     * Set by whichever finish path wins; later WebSocket results, offline responses or fallbacks
     * then return without notifying.
     */
    private val isFinalResultHandled = AtomicBoolean(false)

    // 音频帧缓存区：用于 WS 会话启动前的音频暂存
    private val pendingAudioFrames: MutableList<ByteString> = mutableListOf()
    /**
     * Automatic offline retries used so far in this session; compared with maxOfflineRetryCount
     * and reset on a new session or a manual retry.
     */
    private var currentOfflineRetryCount = 0

    // 持久化管理器
    private var wavFileManager: WavFileManager? = null

    /** 离线转写静默超时逻辑：5.5秒无响应则触发 HTTP 补位 */
    private val offlineFallbackRunnable = Runnable { transcribeOffline(currentSessionId) }

    // 配置项
    private var enableTextCorrection: Boolean = false

    /**
     * Registers this engine as the audio listener, assigns a first session id through
     * resetEngineState and starts deleting old recordings in the background.
     */
    override fun init(productType: String) {
        audioHelper.initialize()
        audioHelper.setAudioDataListener(this)
        audioHelper.isNoiseSuppressionEnabled = isNoiseSuppressionEnabled
        resetEngineState()
        cleanupHistoryFiles()

        Logger.getInstance().writeLog("WindSpeechEngine", "【引擎_配置】online=${resolveOnlineUrl()} offline=${resolveOfflineUrl()}")
        Logger.getInstance().writeLog("WindSpeechEngine", "【引擎_初始化】语音引擎初始化成功 1.0.16")
    }

    override fun setEnableTextCorrection(enable: Boolean) {
        this.enableTextCorrection = enable
    }

    override fun setMaxRetryCount(count: Int) {
        maxOfflineRetryCount = count
    }

    /**
     * Accepted only from IDLE. The new session id is generated first so the WAV file can be named
     * after it. If the file cannot be created, recording still goes ahead, but the offline path
     * will later report empty audio. The WebSocket connects only after the microphone starts, so a
     * hardware failure reports 1002 without opening a connection.
     */
    override fun startRecording() {
        synchronized(this) {
            if (currentState != State.IDLE) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】动作_开始录音_忽略: 当前状态为 $currentState")
                return
            }

            resetEngineState()
            val sessionId = currentSessionId
            Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】动作_开始录音: 录音流程正式启动")

            try {
                // createWavFile may return null, and then no WAV is written for this session.
                val wavFile = SpeechFileHelper.createWavFile(sessionId ?: "")
                if (wavFile != null) {
                    wavFileManager = WavFileManager(wavFile).apply { open() }
                    Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】文件_创建成功: ${wavFile.absolutePath}")
                }
            } catch (e: Exception) {
                Logger.getInstance().saveThrowableLog(e)
            }

            // Read again here so a change to the companion flag applies to the next recording.
            audioHelper.isNoiseSuppressionEnabled = isNoiseSuppressionEnabled
            if (audioHelper.startRecording()) {
                currentState = State.RECORDING
                wsClient.connect()
            } else {
                // State stays IDLE, so startRecording may be called again after this failure.
                wavFileManager?.close()
                handleError(1002, "硬件录音启动失败", sessionId)
            }
        }
    }

    /**
     * Recordings shorter than 1000 ms are not transcribed: they are reported as error 1006 and
     * turned into a cancel. Otherwise the microphone and WAV file are closed first so the file is
     * complete. With a live socket, the end message is sent and a 5.5 s timer is armed for the
     * HTTP fallback; without one, the file goes over HTTP at once.
     */
    override fun stopRecording() {
        synchronized(this) {
            if (isCancelled || currentState != State.RECORDING) {
                Logger.getInstance()
                    .writeLog("WindSpeechEngine", "【$currentSessionId】动作_停止录音_忽略: 当前状态为 $currentState, isCancelled=$isCancelled")
                return
            }
            val recordedDuration = audioHelper.getRecordedDuration()
            if (recordedDuration < 1000) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】动作_停止转取消: 时长不足1s (${recordedDuration}ms)")
                dispatchToMain { cb ->
                    cb.onError(1006, "说话时间太短")
                    cb.onRecordingStopped()
                }
                // This runs under the same lock, and JVM monitors are reentrant, so cancel's own
                // synchronized block does not wait.
                cancel()
                return
            }
            currentState = State.STOPPING
            val sessionId = currentSessionId
            Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】动作_停止录音: 触发停止逻辑")
            audioHelper.stopRecording()
            wavFileManager?.close()
            // An open socket still gives the server a chance to return the final text; the HTTP
            // fallback runs only if that has not happened within 5.5 s.
            if (wsClient.isActive()) {
                sendWsEndMessage()
                scheduleOfflineFallback()
            } else {
                transcribeOffline(sessionId)
            }
        }
    }

    /**
     * isCancelled is checked twice so that repeated calls skip the lock. sendWsEndMessage runs
     * after isCancelled is set, so the end message carries cancel=true and is sent even if the
     * session never started. Clearing currentSessionId makes every pending callback fail its
     * session check, and HTTP calls are cancelled outside the lock.
     */
    override fun cancel() {
        if (isCancelled) return
        synchronized(this) {
            if (isCancelled) return
            val sessionId = currentSessionId
            Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】动作_取消: 立即终止当前会话")
            isCancelled = true
            mainHandler.removeCallbacks(offlineFallbackRunnable)
            pendingRetryRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingRetryRunnable = null
            currentState = State.IDLE
            sendWsEndMessage()
            audioHelper.stopRecording()
            wavFileManager?.close()
            currentSessionId = null
        }
        cancelAllOfflineCalls()
    }

    override fun setCallback(callback: ISpeechEngine.Callback) {
        this.callback = callback
    }

    /**
     * Runs when the socket opens. Holding the pendingAudioFrames lock, it sends the start
     * parameters, flushes audio captured before the connection, and sends the deferred end message
     * if the user has already stopped. That lock is shared with the queuing branch of
     * onAudioDataReceived, so no frame can be added to the backlog while it is being flushed and
     * cleared.
     */
    fun handleConnected() {
        val sessionId = currentSessionId
        if (isCancelled || sessionId == null) {
            wsClient.closeWebSocket()
            return
        }
        synchronized(pendingAudioFrames) {
            // compareAndSet makes a reopened socket skip the start message and backlog once the
            // session has started.
            if (isSessionStarted.compareAndSet(false, true)) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】WS_连接成功，同步会话启动指令")
                try {
                    val params = mapOf("is_speaking" to true, "polish" to polish, "mode" to mode, "save" to true)
                    wsClient.sendMessage(JSON.toJSONString(params))
                    if (pendingAudioFrames.isNotEmpty()) {
                        Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】WS_补发积压音频: 帧数=${pendingAudioFrames.size}")
                        for (frame in pendingAudioFrames) {
                            if (isCancelled) break
                            wsClient.sendBinary(frame)
                        }
                        pendingAudioFrames.clear()
                    }
                    // sendWsEndMessage held back the end message while the session had not
                    // started; this sends it now that it has.
                    if (currentState == State.STOPPING || isCancelled) {
                        sendWsEndMessage()
                    }
                } catch (e: Exception) {
                    Logger.getInstance().saveThrowableLog(e)
                    // Resetting lets a later open run the start sequence again.
                    isSessionStarted.set(false)
                }
            }
        }
    }

    /**
     * Only messages whose mode is finish are acted on. Their text is the final result, and the
     * socket is closed once it is handled. Malformed JSON is logged and ignored.
     */
    fun handleMessage(data: String) {
        val sessionId = currentSessionId
        if (isCancelled || sessionId == null) return
        try {
            val js = JSONObject(data)
            val text = js.optString("text")
            if ("finish" == js.optString("mode")) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】WS_结束: 收到服务端最终消息")
                finalizeTranscription(text, sessionId)
                wsClient.closeWebSocket()
            }
        } catch (e: Exception) {
            Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】WS_解析错误: $data")
        }
    }

    fun handleWsPermanentFailure(reason: String) { Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】WS_错误_持久性: $reason") }
    /**
     * A normal close (1000) while STOPPING, with no final result yet, means the server ended
     * without sending text, so the HTTP fallback starts at once instead of waiting for the 5.5 s
     * timer. Other close codes are only logged.
     */
    fun handleWsClosing(code: Int, reason: String) {
        Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】WS_服务端请求关闭: code=$code, reason=$reason")

        if (code == 1000 && !isFinalResultHandled.get() && !isCancelled) {
            val sessionId = currentSessionId
            if (sessionId != null && currentState == State.STOPPING) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】WS_正常关闭但未获结果，启动离线补位")
                transcribeOffline(sessionId)
            }
        }
    }
    
    fun handleDisconnected(reason: String) { Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】WS_连接断开: $reason") }
    /**
     * Errors from a cancelled or stale session are dropped; this method never changes state.
     */
    private fun handleError(errorCode: Int, msg: String, sessionId: String?) {
        if (isCancelled || sessionId != currentSessionId) return
        Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】处理_错误: code=$errorCode, msg=$msg")
        dispatchToMain { cb -> cb.onError(errorCode, msg) }
    }
    
    /**
     * Sends the saved WAV file to the offline endpoint, and returns at once for a cancelled or
     * stale session or after a final result. The file is closed and its header sizes are rewritten
     * first, because they were written as placeholders. A file of 44 bytes or less holds only the
     * header and is reported as empty audio (1006). Network failures, non-2xx responses and
     * responses without a body are retried with exponential back-off up to maxOfflineRetryCount.
     * After that, 1001 or 1003 is delivered and state returns to IDLE.
     */
    private fun transcribeOffline(sessionId: String?) {
        if (isCancelled || sessionId != currentSessionId || isFinalResultHandled.get()) return
        Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】离线_开始")

        // No WAV manager means the file could not be created at start, so this is treated as empty
        // audio.
        val wavFile = wavFileManager?.file
        if (wavFile == null) {
            if (isFinalResultHandled.compareAndSet(false, true)) {
                synchronized(this) {
                    if (currentState == State.STOPPING) currentState = State.IDLE
                }
                dispatchToMain { cb ->
                    cb.onError(1006, "录音数据为空")
                    cb.onRecordingStopped()
                }
            }
            return
        }
        // Flushes buffered audio to disk before the length check and the upload; a second close
        // does nothing because the stream is already null.
        wavFileManager?.close()

        if (wavFile.exists() && wavFile.length() > 44) {
            SpeechFileHelper.updateWavHeader(wavFile, 16000, 1, 16)

            // Example: a 60 s recording gives max(10, 6 + 3) = 10 s of timeout, and a 150 s
            // recording gives 18 s.
            val durationSeconds = audioHelper.getRecordedDuration() / 1000.0
            // 超时随录音时长增长，最少 10 秒
            val dynamicTimeout = max(10.0, durationSeconds / 10.0 + 3.0).toLong()

            Logger.getInstance().writeLog(
                "WindSpeechEngine",
                "【$sessionId】离线_配置: 录制时长=${"%.2f".format(durationSeconds)}s, 动态超时=${dynamicTimeout}s"
            )

            val offlineRequest = buildOfflineRequest(wavFile)

            // newBuilder shares the dispatcher with sharedHttpClient, which is how
            // cancelAllOfflineCalls finds this call.
            val dynamicClient = sharedHttpClient.newBuilder()
                .connectTimeout(dynamicTimeout, TimeUnit.SECONDS)
                .writeTimeout(dynamicTimeout, TimeUnit.SECONDS)
                .readTimeout(dynamicTimeout, TimeUnit.SECONDS)
                .build()

            dynamicClient.newCall(offlineRequest).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A call cancelled by cancel(), or one that belongs to an earlier session,
                    // must neither retry nor notify.
                    if (call.isCanceled() || isCancelled || sessionId != currentSessionId) return

                    Logger.getInstance()
                        .writeLog("WindSpeechEngine", "【$sessionId】离线_失败: ${e.message}")

                    // Example with the default maximum of 3: failures schedule retries after 1 s,
                    // 2 s and 4 s, and the fourth failure reports 1001.
                    if (currentOfflineRetryCount < maxOfflineRetryCount) {
                        currentOfflineRetryCount++
                        val delay = calculateRetryDelay(currentOfflineRetryCount)

                        Logger.getInstance().writeLog(
                            "WindSpeechEngine",
                            "【$sessionId】离线_重试: 正在进行第 $currentOfflineRetryCount 次自动重试, 延迟 ${delay}ms"
                        )

                        // Stored so that cancel or a new session can remove it before it fires.
                        pendingRetryRunnable = Runnable { transcribeOffline(sessionId) }
                        mainHandler.postDelayed(pendingRetryRunnable!!, delay)
                    } else {
                        // If another path has already delivered a result, this failure is dropped.
                        if (!isFinalResultHandled.compareAndSet(false, true)) return
                        synchronized(this@WindSpeechEngine) {
                            // Notifies only while still STOPPING; a cancelled or reset session has
                            // already left that state.
                            if (currentState == State.STOPPING && sessionId == currentSessionId) {
                                currentState = State.IDLE
                                dispatchToMain { cb ->
                                    cb.onError(
                                        1001,
                                        "网络连接超时或断开: ${e.message}"
                                    )
                                    cb.onRecordingStopped()
                                }
                            }
                        }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        if (call.isCanceled() || isCancelled || sessionId != currentSessionId) return

                        // The body is read once here, and use closes the response on every return
                        // path.
                        val bodyStr = it.body()?.string()
                        // HTTP errors and missing bodies draw on the same retry budget as network
                        // failures.
                        if (!it.isSuccessful || bodyStr == null) {
                            val code = it.code()

                            Logger.getInstance().writeLog(
                                "WindSpeechEngine",
                                "【$sessionId】服务端响应异常: code=$code, body=$bodyStr"
                            )

                            if (currentOfflineRetryCount < maxOfflineRetryCount) {
                                currentOfflineRetryCount++
                                val delay = calculateRetryDelay(currentOfflineRetryCount)

                                Logger.getInstance().writeLog(
                                    "WindSpeechEngine",
                                    "【$sessionId】离线_状态异常重试: code=$code, 次数=$currentOfflineRetryCount, 延迟 ${delay}ms"
                                )

                                pendingRetryRunnable = Runnable { transcribeOffline(sessionId) }
                                mainHandler.postDelayed(pendingRetryRunnable!!, delay)
                            } else {
                                if (!isFinalResultHandled.compareAndSet(false, true)) return
                                synchronized(this@WindSpeechEngine) {
                                    if (currentState == State.STOPPING && sessionId == currentSessionId) {
                                        currentState = State.IDLE
                                        dispatchToMain { cb ->
                                            cb.onError(
                                                1003,
                                                "服务端响应异常: code=$code, body=$bodyStr"
                                            )
                                            cb.onRecordingStopped()
                                        }
                                    }
                                }
                            }
                            return@use
                        }

                        try {
                            Logger.getInstance().writeLog(
                                "WindSpeechEngine",
                                "【$sessionId】离线_成功"
                            )

                            // optString gives an empty string when text is missing, so an empty
                            // final result is delivered.
                            val extractedText = JSONObject(bodyStr).optString("text")

                            finalizeTranscription(extractedText, sessionId)
                        } catch (e: Exception) {
                            // A parse failure goes through the same retry path as a network
                            // failure.
                            onFailure(call, IOException("数据解析异常"))
                        }
                    }
                }
            })
        } else {
            Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】离线_取消: 文件不存在或无音频数据")

            if (isFinalResultHandled.compareAndSet(false, true)) {
                synchronized(this) {
                    if (currentState == State.STOPPING) {
                        currentState = State.IDLE
                    }

                    dispatchToMain { cb ->
                        cb.onError(1006, "录音数据为空")
                        cb.onRecordingStopped()
                    }
                }
            }
        }
    }

    /**
     * Called for each captured audio buffer. Apart from cancelled sessions and the buffer that
     * reaches the limit, each buffer goes to the WAV writer. Only buffers that arrive while
     * RECORDING are sent to the socket, or queued until it is ready.
     */
    override fun onAudioDataReceived(data: ByteArray, size: Int) {
        if (isCancelled) return
        if (currentState == State.RECORDING) {
            val duration = audioHelper.getRecordedDuration()
            // The default limit is 60000 ms. stopRecording moves state to STOPPING, so later
            // buffers are not streamed.
            if (duration >= maxDurationMs) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】限制_触发: 时长达到 ${duration} ms，执行自动停止")
                stopRecording()
                return
            }
        }
        wavFileManager?.write(data, size)
        if (currentState == State.RECORDING) {
            val frame = ByteString.of(data, 0, size)
            if (isSessionStarted.get()) {
                // When the client's queue exceeds 1048576, this frame is skipped for the live
                // stream only; it was already written to the WAV file above.
                if (wsClient.getQueueSize() > 1048576L) {
                    Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】流量_控制: WS队列积压 (${wsClient.getQueueSize()})，跳过当前帧")
                    return
                }
                wsClient.sendBinary(frame)
            } else {
                // Checked again under the lock because handleConnected may have started the
                // session since the first check; a frame queued after the flush would never be
                // sent. At most 1000 frames are held, and any further frames before the connection
                // go only to the WAV file.
                synchronized(pendingAudioFrames) {
                    if (isSessionStarted.get()) wsClient.sendBinary(frame)
                    else if (pendingAudioFrames.size < 1000) pendingAudioFrames.add(frame)
                }
            }
        }
    }

    /**
     * Capture errors are reported as 1002, the same code as a failed microphone start.
     */
    override fun onError(error: String) = handleError(1002, error, currentSessionId)
    /**
     * Cancels the session before releasing the recorder and the socket. The callback is dropped
     * last, so later dispatches do nothing.
     */
    override fun release() { Logger.getInstance().writeLog("WindSpeechEngine", "【引擎】动作_释放资源"); cancel(); audioHelper.release(); wsClient.destroy(); callback = null }

    /**
     * Read on each call, so a changed HostConfig host applies to the next offline request; a
     * non-blank custom URL overrides it.
     */
    internal fun resolveOfflineUrl(): String {
        val defaultOfflineUrl = HostConfig.getInstance().getHost(HostConfig.SERVER_HOST_KEY) + "/audio/transcribe"
        return WindSpeechUrlResolver.resolveOfflineUrl(customOfflineUrl, defaultOfflineUrl)
    }

    internal fun resolveOnlineUrl(): String = resolvedOnlineUrl

    /**
     * Re-runs the HTTP transcription for the current session's WAV file after a reported failure.
     * It forces STOPPING, clears the final-result flag so the result paths notify again, and
     * restarts the automatic retry budget. After cancel the session id is null, so nothing
     * happens.
     */
    override fun retryOfflineTranscription() {
        val sessionId = currentSessionId
        if (sessionId == null) {
            Logger.getInstance().writeLog("WindSpeechEngine", "【重试_忽略】当前会话已失效")
            return
        }
        Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】动作_手动重试离线转写")
        synchronized(this) {
            currentState = State.STOPPING
            currentOfflineRetryCount = 0 // 手动重试，重置计数
        }
        isFinalResultHandled.set(false)
        transcribeOffline(sessionId)
    }

    /**
     * Prepares a new session: removes pending timers, makes a 32-character id from a UUID without
     * its four dashes, and clears every per-session flag, counter and buffer.
     */
    private fun resetEngineState() {
        mainHandler.removeCallbacks(offlineFallbackRunnable)
        pendingRetryRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRetryRunnable = null
        currentSessionId = UUID.randomUUID().toString().replace("-", "")
        currentState = State.IDLE; isCancelled = false; isSessionStarted.set(false)
        isFinalResultHandled.set(false); isEndMessageSent.set(false)
        currentOfflineRetryCount = 0; wavFileManager = null
        synchronized(pendingAudioFrames) { pendingAudioFrames.clear() }
    }

    /**
     * The same runnable instance is posted each time, so removeCallbacks in finalizeTranscription,
     * cancel and reset can withdraw it.
     */
    private fun scheduleOfflineFallback() {
        mainHandler.postDelayed(offlineFallbackRunnable, 5500L)
    }

    /**
     * Builds the end message from is_speaking=false, the cancel flag and the recorded duration.
     * When cancelling, it is sent at once, and only once. Otherwise it is sent only after the
     * start message; if the socket has not opened yet, handleConnected sends it later because
     * state is then STOPPING.
     */
    private fun sendWsEndMessage() {
        val duration = audioHelper.getRecordedDuration()
        val endMsg = JSONObject().apply {
            put("is_speaking", false)
            put("cancel", isCancelled)
            put("duration", duration)
        }
        if (isCancelled) {
            if (isEndMessageSent.compareAndSet(false, true)) {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】WS_取消操作，立即发送结束指令")
                wsClient.sendMessage(endMsg.toString())
            }
            return
        }
        synchronized(pendingAudioFrames) {
            if (isSessionStarted.get()) {
                if (isEndMessageSent.compareAndSet(false, true)) wsClient.sendMessage(endMsg.toString())
            } else {
                Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】WS_会话未启动，正常结束指令将推迟至建连后下发")
            }
        }
    }

    /**
     * Common end point for the WebSocket finish message and the HTTP response. The first caller
     * for the current session wins the flag. It then stops the fallback timer, returns STOPPING to
     * IDLE, and delivers the text followed by onRecordingStopped, correcting the text first when
     * correction is enabled and the text is non-empty. Finally it starts post-processing on a
     * background thread.
     */
    private fun finalizeTranscription(finalText: String, sessionId: String?) {
        if (isCancelled || sessionId != currentSessionId) return
        if (!isFinalResultHandled.compareAndSet(false, true)) return
        Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】转写_完成: 文本长度=${finalText.length}")
        // Captured now so post-processing uses this session's file even if a new session replaces
        // wavFileManager.
        val sessionWavFile = wavFileManager?.file
        mainHandler.removeCallbacks(offlineFallbackRunnable)
        synchronized(this) { if (currentState == State.STOPPING) currentState = State.IDLE }

        if (enableTextCorrection && finalText.isNotEmpty()) {
            Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】纠错_开始")
            // The corrected text is delivered from TextCorrector's callback, so it may arrive
            // after post-processing has started.
            TextCorrector.correctText(finalText) { correctedText ->
                Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】纠错_完成")
                dispatchToMain { cb -> cb.onTranscriptionResult(true, correctedText); cb.onRecordingStopped() }
            }
        } else {
            dispatchToMain { cb ->
                Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】call onTranscriptionResult($finalText)")
                cb.onTranscriptionResult(true, finalText)
                Logger.getInstance().writeLog("WindSpeechEngine", "【$sessionId】call onRecordingStopped()")
                cb.onRecordingStopped()
            }
        }

        Thread { performPostProcessing(finalText, sessionWavFile) }.start()
    }

    /**
     * Runs off the main thread. It rewrites the WAV header, writes one subtitle cue spanning the
     * whole recording, and uploads the WAV together with the VTT unless skipBackupMultiple is set.
     * For example, 12300 ms of audio with text gives one segment from 0 to 12300 ms. Files of 44
     * bytes or less hold only the header and are skipped.
     */
    private fun performPostProcessing(finalText: String, targetFile: File?) {
        val wavFile = targetFile ?: return
        if (wavFile.exists() && wavFile.length() > 44) {
            Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】处理_后处理: 更新文件头并生成vtt字幕")
            SpeechFileHelper.updateWavHeader(wavFile, 16000, 1, 16)
            val segments = mutableListOf<TranscriptionSegment>()
            if (finalText.isNotEmpty()) {
                segments.add(TranscriptionSegment(finalText, 0, audioHelper.getRecordedDuration().toInt()))
            }
            // The VTT takes the WAV's base name with the extension swapped.
            val vttFile = SpeechFileHelper.generateVttFile(wavFile.name.replace(".wav", ".vtt"), segments)
            if (skipBackupMultiple) {
                Logger.getInstance().writeLog(
                    "WindSpeechEngine",
                    "【$currentSessionId】处理_后处理: skipBackupMultiple=true，跳过 upload-multiple 上传"
                )
                return
            }
            val filesToUpload = mutableListOf(wavFile)
            vttFile?.let { filesToUpload.add(it) }
            WavFileUploader.uploadAudioFiles(filesToUpload, object : WavFileUploader.UploadCallback {
                override fun onSuccess(responseBody: String?) { Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】文件_上传成功") }
                override fun onFailure(e: Exception?) { Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】文件_上传失败: ${e?.message}") }
            })
        } else { Logger.getInstance().writeLog("WindSpeechEngine", "【$currentSessionId】处理_后处理: 忽略无效文件") }
    }

    /**
     * Tagged with this engine so that cancelAllOfflineCalls can find the request among the shared
     * dispatcher's calls; requestid carries the engine's session id.
     */
    private fun buildOfflineRequest(file: File): Request {
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                RequestBody.create(MediaType.parse("audio/wav"), file)
            )
            .build()

        val skySessionId = SkyProcessor.instance.sessionID
        val appId = SkyInitApi.config.appId.toString()
        val appVersion = SkyInitApi.config.version

        return Request.Builder()
            .url(resolveOfflineUrl())
            .post(multipartBody)
            .tag(this)
            .addWindSessionIdHeaders(skySessionId)
            .addHeader("appid", appId)
            .addHeader("appversion", appVersion)
            .addHeader("requestid", currentSessionId ?: "")
            .build()
    }

    /**
     * Matches calls by the tag set in buildOfflineRequest, covering both queued and in-flight
     * requests.
     */
    private fun cancelAllOfflineCalls() {
        // 遍历排队的任务
        for (call in sharedHttpClient.dispatcher().queuedCalls()) {
            if (call.request().tag() == this) call.cancel()
        }
        // 遍历正在执行的任务
        for (call in sharedHttpClient.dispatcher().runningCalls()) {
            if (call.request().tag() == this) call.cancel()
        }
    }

    /**
     * Example: retry 1 gives 1000 ms and retry 3 gives 4000 ms; retry 6 gives 32000 ms, which is
     * capped to 20000 ms.
     */
    private fun calculateRetryDelay(retryCount: Int): Long {
        val base = (2.0.pow(retryCount - 1) * 1000L).toLong()  // 1s,2s,4s,8s
        return min(base, 20_000L) // 硬上限 20 秒
    }

    /**
     * Runs the action inline when already on the main thread and posts it otherwise; with no
     * callback set it does nothing. The callback is read once, so a later setCallback does not
     * change an action that is already posted.
     */
    private fun dispatchToMain(action: (ISpeechEngine.Callback) -> Unit) {
        val cb = callback ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) action(cb) else mainHandler.post { action(cb) }
    }

    /**
     * On a background thread, deletes .wav and .vtt files older than 24 hours from the cache's
     * speech_record directory and counts the successful deletions.
     */
    private fun cleanupHistoryFiles() {
        Thread {
            try {
                val historyDir = File(Utils.getApp().cacheDir, "speech_record")
                if (!historyDir.exists() || !historyDir.isDirectory) return@Thread
                val currentTime = System.currentTimeMillis()
                // 24 hours in milliseconds is 86,400,000.
                val expiredMillis = 24 * 60 * 60 * 1000L
                val historyFiles = historyDir.listFiles { file ->
                    (file.name.endsWith(".wav") || file.name.endsWith(".vtt")) &&
                        currentTime - file.lastModified() > expiredMillis
                }
                var deleteCount = 0
                historyFiles?.forEach { file ->
                    if (file.delete()) deleteCount++
                }
                Logger.getInstance().writeLog("WindSpeechEngine", "【文件_清理】历史文件清理完成，清理数量: $deleteCount")
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.getInstance().saveThrowableLog(e)
            }
        }.start()
    }

    /**
     * Settings shared by every engine instance; they are read when a session or request uses them.
     */
    companion object {
        var maxDurationMs = 60000L
        var polish = true
        var isNoiseSuppressionEnabled = true
        var mode = "offline"
        var maxOfflineRetryCount = 3
        /**
         * Base client for offline requests; each request copies it with a timeout sized to the
         * recording while sharing its dispatcher.
         */
        private val sharedHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }
}
