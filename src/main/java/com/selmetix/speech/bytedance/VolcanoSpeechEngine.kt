/*
 * Adapts a streaming speech-recognition SDK engine to the ISpeechEngine interface. init builds and
 * configures the engine and installs a listener. startRecording, stopRecording and cancel send
 * directives to it. The listener routes engine events back: result payloads pass through
 * handleAsrResult to the callback, and a stop event triggers upload of the recorded WAV files. The
 * isCancelled flag is shared by all these paths and mutes callbacks and upload once cancel has
 * run. Call setCallback and init before startRecording.
 */
package com.selmetix.speech.bytedance

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.selmetix.log.log1.LogHelper
import com.selmetix.speech.ISpeechEngine
import com.selmetix.speech.WavFileUploader
import org.json.JSONObject
import java.io.File

class VolcanoSpeechEngine : ISpeechEngine {

    companion object {
        private const val TAG = "VolcanoSpeech"

        private const val VOLCANO_APP_ID = "YOUR_VOLCANO_APP_ID"
        private const val VOLCANO_ACCESS_TOKEN = "Bearer;YOUR_VOLCANO_ACCESS_TOKEN"
    }

    private var speechEngine: SpeechEngine? = null
    private var callback: ISpeechEngine.Callback? = null
    private var enableTextCorrection = true
    /**
     * Set by cancel and cleared by init and startRecording; while true, errors and results reach
     * no callback and the stop event skips the upload.
     */
    private var isCancelled = false
    /**
     * Directory the engine records into, assigned on each createSpeechEngine call and empty until
     * then.
     */
    private var mWavPath = ""

    private fun createSpeechEngine() {
        try {
            // The SDK engine is created once per instance until release nulls it, but the options
            // and listener below are reapplied on every init.
            if (speechEngine == null) {
                speechEngine = SpeechEngineGenerator.getInstance()
                speechEngine?.createEngine()
                speechEngine?.setContext(Utils.getApp())
            }

            speechEngine?.run {
                setOptionString("engine_name", "asr")
                setOptionString("appid", VOLCANO_APP_ID)
                setOptionString("token", VOLCANO_ACCESS_TOKEN)
                setOptionString("uid", "UID")
                setOptionString("recorder_data_source_type", "Recorder")
                setOptionString("asr_address", "wss://openspeech.bytedance.com")
                setOptionString("asr_uri", "/api/v3/sauc/bigmodel")
                setOptionInt("protocol_type", 1)
                setOptionString("resource_id", "volc.bigasr.sauc.duration")
                setOptionString("asr_cluster", "volcengine_streaming_common")

                mWavPath = File(PathUtils.getInternalAppCachePath(), "speech_record").apply {
                    FileUtils.createOrExistsDir(this)
                }.path
                setOptionString("asr_rec_path", mWavPath)
            }

            speechEngine?.setListener { type, data, len ->
                when (type) {
                    1001 -> LogHelper.d(TAG, "Engine Started")
                    1002 -> {
                        LogHelper.d(TAG, "Engine Stopped")
                        // When cancel ran first, isCancelled is already true, so this stop event
                        // neither repeats onRecordingStopped nor uploads the partial recording.
                        if (!isCancelled) {
                            callback?.onRecordingStopped()
                            finishRecordingAndUpload()
                        }
                    }

                    1003 -> {
                        data?.let {
                            val error = String(it, 0, len)
                            LogHelper.e(TAG, "Engine Error Message: $error")
                            if (!isCancelled) callback?.onError(1005, error)
                        }
                    }

                    1701 -> {
                        data?.let { LogHelper.e(TAG, "Engine recorder end: ${String(it, 0, len)}") }
                    }

                    // 1201 delivers a non-final ASR result, 1204 a final one
                    1201 -> data?.let { handleAsrResult(String(it, 0, len), false) }
                    1204 -> data?.let { handleAsrResult(String(it, 0, len), true) }
                    3013 -> data?.let { LogHelper.e(TAG, "Engine ASR 识别结果: ${String(it, 0, len)}") }
                    3015 -> data?.let { LogHelper.e(TAG, "Engine Chat 回复: ${String(it, 0, len)}") }
                    else -> LogHelper.e(TAG, "Message type : $type")
                }
            }

            val ret = speechEngine?.initEngine()
            // ret is null only when the engine is null, and null != 0 makes that count as a
            // failure too.
            if (ret != 0) {
                LogHelper.e(TAG, "Init engine failed: $ret")
                if (!isCancelled) callback?.onError(1005, "Init engine failed: $ret")
            }
        } catch (e: Exception) {
            LogHelper.e(TAG, "Create engine failed", e)
            if (!isCancelled) callback?.onError(1005, "Create engine exception: ${e.message}")
        } catch (e: NoClassDefFoundError) {
            LogHelper.e(TAG, "Volcano SDK not found! Please add dependency.", e)
            if (!isCancelled) callback?.onError(1005, "Volcano SDK dependency missing")
        }
    }

    /**
     * 上传当前录制并执行成功回调
     */
    private fun finishRecordingAndUpload() {
        try {
            // 1. 获取录音文件
            val dir = File(mWavPath)
            val targetDir = if (dir.isDirectory) dir else dir.parentFile
            // Every .wav in the directory is collected, not just the latest take, so files kept
            // after an earlier failed upload are sent again here; a null from listFiles becomes an
            // empty list.
            val audioFiles = targetDir.listFiles { _, name -> name.endsWith(".wav") }?.toList() ?: ArrayList()

            // 2. 上传
            WavFileUploader.uploadAudioFiles(audioFiles, object : WavFileUploader.UploadCallback {
                override fun onSuccess(responseBody: String?) {
                    LogHelper.d(TAG, "【上传】成功，开始删除文件")

                    // Files are deleted only after a successful upload; on failure they stay for
                    // the next stop event.
                    for (file in audioFiles) {
                        if (file.delete()) {
                            LogHelper.d(TAG, "【删除】已删除: ${file.name}")
                        } else {
                            LogHelper.e(TAG, "【删除】失败: ${file.name}")
                        }
                    }
                }

                override fun onFailure(e: Exception?) {
                    LogHelper.e(TAG, "【上传】失败: ${e?.message}")
                }
            })
        } catch (e: Exception) {
            LogHelper.e(TAG, "Error finishing recording", e)
        }
    }

    private fun handleAsrResult(jsonStr: String, isFinalType: Boolean) {
        if (isCancelled) {
            LogHelper.d(TAG, "ASR result received after cancellation, ignoring.")
            return
        }
        LogHelper.d(TAG, "结果:$jsonStr")
        try {
            val json = JSONObject(jsonStr)
            // A missing result object or text yields an empty string, and the check below drops
            // empty text instead of passing it to the callback.
            val text = json.optJSONObject("result")?.optString("text") ?: ""
            // Prioritize explicit is_final flag, fallback to event type
            val isFinal = json.optBoolean("is_final", isFinalType)

            if (text.isNotEmpty()) {
                callback?.onTranscriptionResult(isFinal, text)
            }
        } catch (e: Exception) {
            LogHelper.e(TAG, "Parse result error: $jsonStr", e)
        }
    }

    override fun cancel() {
        // The flag is set before the stop directive so the listener's stop event sees it and skips
        // its own callback and upload; the stop is reported here instead.
        isCancelled = true
        speechEngine?.sendDirective(2001, "")
        callback?.onRecordingStopped()
    }

    override fun init(productType: String) {
        isCancelled = false
        createSpeechEngine()
        LogHelper.d(TAG, "Initialized")
    }

    override fun release() {
        // Stops first, then destroys; nulling the field lets a later init create a fresh engine.
        stopRecording()
        speechEngine?.destroyEngine()
        speechEngine = null
    }

    override fun setCallback(callback: ISpeechEngine.Callback) {
        this.callback = callback
    }

    override fun setEnableTextCorrection(enable: Boolean) {
        this.enableTextCorrection = enable
    }

    override fun startRecording() {
        isCancelled = false
        val ret = speechEngine?.sendDirective(1000, "")
        // If init never ran, speechEngine and ret are both null, and the error reads "Failed to
        // start engine directive: null".
        if (ret != 0) {
            LogHelper.e(TAG, "Start engine directive failed: $ret")
            if (!isCancelled) callback?.onError(1005, "Failed to start engine directive: $ret")
        }
    }

    override fun stopRecording() {
        speechEngine?.sendDirective(2001, "")
    }

    override fun retryOfflineTranscription() {
    }

    override fun setMaxRetryCount(count: Int) {

    }
}
