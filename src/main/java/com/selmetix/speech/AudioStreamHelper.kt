/*
 * Captures 16 kHz mono 16-bit PCM audio on a background thread and hands it to a listener in fixed
 * 60 ms frames, spaced at least 60 ms apart. startRecording first tears down any earlier session
 * through stopRecording, then builds an AudioRecord and, when noise suppression is on, attaches
 * the available audio effects to its session. It then starts a thread that reads audio, cuts it
 * into frames with FixedFrameBuffer and spaces the callbacks with FramePacer. The volatile
 * isRecording flag is shared by the caller and the capture thread; stopRecording clears it,
 * interrupts and joins the thread, then frees the recorder and the effects.
 */
package com.selmetix.speech

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Process

class AudioStreamHelper {

    companion object {
        private const val TAG = "AudioStreamHelper"
        private const val SAMPLE_RATE = 16000 // Hz
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val FRAME_DURATION_MS = 60
        /**
         * Integer math, evaluated left to right: 16000 * 60 = 960000, / 1000 = 960 samples, * 2
         * bytes per sample = 1920 bytes per frame.
         */
        private const val FRAME_SIZE_BYTES = SAMPLE_RATE * FRAME_DURATION_MS / 1000 * 2
    }

    // 数据回调接口
    interface AudioDataListener {
        /**
         * In the capture loop, data is a fresh copy of exactly one frame, so size always equals
         * data.size there.
         */
        fun onAudioDataReceived(data: ByteArray, size: Int)
        fun onError(error: String)
    }

    val sampleRate: Int
        get() = SAMPLE_RATE

    private var audioRecord: AudioRecord? = null
    @Volatile
    var isRecording = false
        private set
    private var audioDataListener: AudioDataListener? = null
    private var recordingThread: Thread? = null


    /**
     * Stays 0 until the first start, and getRecordedDuration reads a value of 0 or less as never
     * started.
     */
    private var startTimeMs: Long = 0
    private var endTimeMs: Long = 0

    // Audio effects
    private var noiseSuppressor: NoiseSuppressor? = null
    private var automaticGainControl: AutomaticGainControl? = null
    private var acousticEchoCanceler: AcousticEchoCanceler? = null

    // 是否启用降噪
    var isNoiseSuppressionEnabled: Boolean = true

    /**
     * Does nothing on an idle helper; otherwise it runs the same teardown as release.
     */
    fun finalize() {
        // 确保资源被释放
        if (audioRecord != null || isRecording) {
            release()
        }
    }

    /**
     * 初始化（当前无需额外操作）
     */
    fun initialize() {
    }

    fun setAudioDataListener(listener: AudioDataListener) {
        audioDataListener = listener
    }

    /**
     * 获取录制的音频时长(毫秒)
     * @return 录制时长(毫秒)
     */
    fun getRecordedDuration(): Long {
        // 如果没有开始录音
        if (startTimeMs <= 0) {
            return 0
        }

        // While recording, the duration keeps growing with the clock; after a stop it is frozen.
        // Example: start at 1000 and stop at 4000 gives 3000.
        val endTime = if (isRecording) System.currentTimeMillis() else endTimeMs
        return endTime - startTimeMs
    }

    /**
     * 启用音频效果
     */
    private fun enableAudioEffects(audioSessionId: Int) {
        // 0 is the fallback that startRecording passes when it has no recorder, so no effect is
        // created.
        if (audioSessionId == 0) {
            return
        }

        // If any create call throws, the effects built so far stay assigned and releaseEffects
        // frees them later.
        try {
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(audioSessionId)?.apply {
                    setEnabled(true)
                }
            }
            if (AutomaticGainControl.isAvailable()) {
                automaticGainControl = AutomaticGainControl.create(audioSessionId)?.apply {
                    setEnabled(true)
                }
            }
            if (AcousticEchoCanceler.isAvailable()) {
                acousticEchoCanceler = AcousticEchoCanceler.create(audioSessionId)?.apply {
                    setEnabled(true)
                }
            }
        } catch (e: Exception) {
            // 音效不可用时忽略
        }
    }

    /**
     * 释放音频效果资源
     */
    private fun releaseEffects() {
        try {
            noiseSuppressor?.release()
            automaticGainControl?.release()
            acousticEchoCanceler?.release()
        } catch (e: Exception) {
            // 释放失败时忽略
        } finally {
            // These null assignments are in finally, so the fields are cleared even when a release
            // call throws.
            noiseSuppressor = null
            automaticGainControl = null
            acousticEchoCanceler = null
        }
    }

    /**
     * 开始录音
     */
    @SuppressLint("MissingPermission")
    fun startRecording(): Boolean {
        try {
            // Ends any running session first, so calling start twice restarts capture with one
            // recorder and one thread.
            stopRecording()

            val minBuf = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)

            // VOICE_RECOGNITION is used as the source when suppression is on; otherwise the raw
            // MIC source is used.
            audioRecord = AudioRecord(
                if (isNoiseSuppressionEnabled)
                    MediaRecorder.AudioSource.VOICE_RECOGNITION
                else MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, minBuf
            )

            // A recorder that failed to initialize is freed at once, and no thread is started.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                audioRecord?.release()
                audioRecord = null
                return false
            }

            if (isNoiseSuppressionEnabled) {
                enableAudioEffects(audioRecord?.audioSessionId ?: 0)
            }

            // The start time and the flag are set before the thread starts, so the loop sees true
            // on its first check.
            startTimeMs = System.currentTimeMillis()
            isRecording = true  // volatile，确保可见性
            audioRecord?.startRecording()

            recordingThread = Thread {
                if (isNoiseSuppressionEnabled) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
                }

                // Each read is capped at one frame. Example: with minBuf 1280, the first read
                // leaves 1280 bytes pending, and the second read completes a 1920-byte frame and
                // leaves 640 bytes.
                val readSize = minOf(minBuf, FRAME_SIZE_BYTES)
                val buffer = ByteArray(readSize)
                val frameBuffer = FixedFrameBuffer(FRAME_SIZE_BYTES)
                val framePacer = FramePacer()
                while (isRecording) {       // while 条件查 @Volatile
                    try {
                        // A null recorder yields 0, and negative error codes fail the n > 0 check,
                        // so neither case emits anything.
                        val n = audioRecord?.read(buffer, 0, buffer.size) ?: 0
                        if (n > 0) {
                            // The listener runs on the capture thread, after the pacer may have
                            // slept. An interrupt from stopRecording during that sleep lands in
                            // the InterruptedException branch.
                            frameBuffer.append(buffer, n) { data ->
                                framePacer.beforeFrame()
                                audioDataListener?.onAudioDataReceived(data, data.size)
                            }
                        }
                    } catch (ie: InterruptedException) {
                        // 被 stopRecording() 中断：恢复中断标志，准备退出
                        Thread.currentThread().interrupt()
                        // Clearing the flag ends the loop; the restored interrupt flag alone would
                        // not stop it.
                        isRecording = false
                    } catch (e: Exception) {
                        // Other errors are reported, and the loop keeps reading.
                        audioDataListener?.onError(e.message ?: "未知错误")
                    }
                }
            }.apply {
                name = "AudioCaptureThread"
                start()
            }

            // True only means capture has started; frames arrive later on the capture thread.
            return true
        } catch (e: Exception) {
            // Frees whatever was partly set up before returning false.
            stopRecording()
            return false
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        try {
            // 1) 先把标志置 false，并记录结束时间
            if (isRecording) {
                endTimeMs = System.currentTimeMillis()
                isRecording = false
            }

            // 2) 打断录音线程的阻塞/等待
            recordingThread?.let { t ->
                t.interrupt()
                // Waits at most 500 ms and then continues teardown even if the thread has not
                // ended; the caller's interrupt flag is restored if it was interrupted.
                try { t.join(500) } catch (ie: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
            recordingThread = null

            // 3) 停止并释放 AudioRecord（先停再释放）
            audioRecord?.let {
                try {
                    // stop is called only while recording, and release in finally runs even if
                    // stop throws.
                    if (it.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        it.stop()
                    }
                } catch (e: Exception) {
                    // 停止失败时仍继续释放
                } finally {
                    it.release()
                }
            }
            audioRecord = null

            // 4) 释放音效资源
            releaseEffects()

        } catch (e: Exception) {
            // 停止过程中的异常忽略
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Differs from stopRecording only in dropping the listener, so setAudioDataListener must
        // be called again before the next capture.
        stopRecording()
        audioDataListener = null
    }

    // 按固定帧长切分音频数据，不足一帧的部分留待下次拼接
    class FixedFrameBuffer(
        private val frameSizeBytes: Int
    ) {
        private var pending = ByteArray(0)

        /**
         * Joins leftover bytes with the new input and emits every whole frame. Example with
         * 1920-byte frames: 640 pending plus 1280 new makes one frame and leaves nothing; 0
         * pending plus 3000 new makes one frame and keeps 1080. size is clamped to the array
         * length, and 0 returns early.
         */
        fun append(data: ByteArray, size: Int, onFrame: (ByteArray) -> Unit) {
            val readSize = size.coerceIn(0, data.size)
            if (readSize == 0) {
                return
            }

            val merged = ByteArray(pending.size + readSize)
            pending.copyInto(merged)
            data.copyInto(merged, destinationOffset = pending.size, startIndex = 0, endIndex = readSize)

            var offset = 0
            while (merged.size - offset >= frameSizeBytes) {
                onFrame(merged.copyOfRange(offset, offset + frameSizeBytes))
                offset += frameSizeBytes
            }

            // Holds fewer than frameSizeBytes bytes after every call.
            pending = merged.copyOfRange(offset, merged.size)
        }

        fun clear() {
            // Drops a partial frame so that it is not joined with later input.
            pending = ByteArray(0)
        }
    }

    // 控制帧回调节奏，两帧之间至少间隔 frameDurationMs
    class FramePacer(
        private val frameDurationMs: Long = FRAME_DURATION_MS.toLong(),
        private val clock: () -> Long = { System.currentTimeMillis() },
        private val sleeper: (Long) -> Unit = { Thread.sleep(it) }
    ) {
        private var lastFrameTimeMs: Long? = null

        // The first call never waits. Later calls sleep for the rest of the interval; example:
        // previous 1000, now 1020, duration 60 gives a 40 ms sleep, and no sleep at 1060 or later.
        fun beforeFrame() {
            val previous = lastFrameTimeMs
            if (previous != null) {
                val elapsed = clock() - previous
                val waitTime = frameDurationMs - elapsed
                if (waitTime > 0) {
                    sleeper(waitTime)
                }
            }
            // Read after any sleep, so the spacing is measured between the moments frames are
            // released.
            lastFrameTimeMs = clock()
        }

        fun reset() {
            lastFrameTimeMs = null
        }
    }
}
