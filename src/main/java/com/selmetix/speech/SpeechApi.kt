/*
 * Process-wide facade that keeps one active speech engine and forwards calls to it. init stores
 * the product type and switches engines: the old engine is released, a new one of the chosen type
 * is built, any saved text-correction and retry settings are applied before its init, and the
 * saved callback is attached after it. Each setter both saves its value and pushes it to the
 * current engine, so settings survive a later switch. startRecording first asks for microphone
 * permission and reports a denial through the saved callback.
 */
package com.selmetix.speech

import android.Manifest
import com.blankj.utilcode.util.PermissionUtils
import com.selmetix.speech.bytedance.VolcanoSpeechEngine
import com.selmetix.speech.iflytek.IFlyTekSpeechEngine
import com.selmetix.speech.wind.WindSpeechEngine
import org.json.JSONException

object SpeechApi {
    // 引擎类型枚举
    enum class EngineType {
        IFLYTEK,
        VOLCANO,
        WIND
    }

    private var productType: String = "1"
    private var activeEngine: ISpeechEngine? = null
    private var clientCallback: ISpeechEngine.Callback? = null
    private var maxRetryCount: Int? = null
    private var enableTextCorrection: Boolean? = null // 文本纠错开关状态

    /**
     * 初始化并切换到指定引擎
     */
    fun init(
        type: EngineType = EngineType.IFLYTEK,
        arg: String = "1"
    ): ISpeechEngine? {
        // Passes no URLs and false; only the WIND engine receives those values.
        return init(type, arg, null, null, false)
    }

    /**
     * 初始化并切换到指定引擎
     */
    fun init(
        type: EngineType = EngineType.IFLYTEK,
        arg: String = "1",
        onlineUrl: String? = null,
        offlineUrl: String? = null,
        skipBackupMultiple: Boolean = false
    ): ISpeechEngine? {
        // Must be saved before switching, because switchEngine passes it to the new engine's init.
        productType = arg
        switchEngine(type, onlineUrl, offlineUrl, skipBackupMultiple)
        return activeEngine
    }

    /**
     * 切换转写引擎（支持运行时切换）
     *
     * @param type 引擎类型：IFLYTEK（讯飞）、VOLCANO（火山引擎）或 WIND
     *
     * 注意：
     * - 切换引擎会释放旧引擎并初始化新引擎
     * - 如果正在录制，建议先停止录制再切换引擎
     * - 切换后会保持之前设置的回调和配置（如文本纠错、重试次数等）
     */
    private fun switchEngine(
        type: EngineType,
        onlineUrl: String? = null,
        offlineUrl: String? = null,
        skipBackupMultiple: Boolean = false
    ) {
        // 释放旧引擎
        activeEngine?.release()

        // 创建新引擎
        activeEngine = when (type) {
            EngineType.IFLYTEK -> IFlyTekSpeechEngine()
            EngineType.VOLCANO -> VolcanoSpeechEngine()
            EngineType.WIND -> WindSpeechEngine(onlineUrl, offlineUrl, skipBackupMultiple)
        }

        // 恢复之前的配置
        enableTextCorrection?.let { activeEngine?.setEnableTextCorrection(it) }
        // Null means the value was never set, so the new engine keeps its own default.
        maxRetryCount?.let { activeEngine?.setMaxRetryCount(it) }

        // 初始化新引擎
        activeEngine?.init(productType)

        // 恢复回调
        clientCallback?.let { activeEngine?.setCallback(it) }
    }

    /**
     * 取消当前的录制和转写操作
     */
    fun cancel() {
        activeEngine?.cancel()
    }

    /**
     * Clears the engine and the callback but keeps productType, the retry count and the
     * text-correction setting, which the next init applies again.
     */
    fun release() {
        activeEngine?.release()
        activeEngine = null
        clientCallback = null
    }

    /**
     * 如果是因为录制时长触发转写失败，那么可以走网络转写补偿机制
     */
    fun retryOfflineTranscription() {
        activeEngine?.retryOfflineTranscription()
    }

    /**
     * 设置回调接口
     *
     * @param callback 转写事件回调接口
     */
    fun setCallback(callback: ISpeechEngine.Callback) {
        // Saved even when no engine exists yet, so the next init attaches it.
        this.clientCallback = callback
        activeEngine?.setCallback(callback)
    }

    fun setMaxRetryCount(count: Int) {
        this.maxRetryCount = count
        activeEngine?.setMaxRetryCount(count)
    }

    /**
     * 申请录音权限后开始录制并进行语音识别
     */
    fun startRecording() {
        PermissionUtils
            .permission(Manifest.permission.RECORD_AUDIO)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Runs after the permission result; if release ran in between, there is no
                    // engine and nothing starts.
                    activeEngine?.startRecording()
                }

                override fun onDenied() {
                    // A denied permission is reported as ERROR_HARDWARE, and the engine is never
                    // started.
                    clientCallback?.onError(ISpeechEngine.ERROR_HARDWARE, "录音权限被拒绝")
                }
            })
            .request()
    }

    /**
     * 手动停止录制
     */
    @Throws(JSONException::class)
    fun stopRecording() {
        // Does nothing when no engine is active.
        activeEngine?.stopRecording()
    }

    /**
     * 设置是否启用文本纠错
     *
     * @param enable 是否启用文本纠错功能
     */
    fun textCorrectionEnable(enable: Boolean) {
        this.enableTextCorrection = enable // 保存配置
        // Saved first so that the setting also reaches engines created by later init calls.
        activeEngine?.setEnableTextCorrection(enable)
    }
}
