/*
 * Defines the contract each speech engine implements and SpeechApi drives: init with a product
 * type, attach a callback, start and stop recording, and cancel, release, retry or configure.
 * Results, stop events and errors come back through Callback, with errors tagged by the
 * companion's codes.
 */
package com.selmetix.speech

import org.json.JSONException

interface ISpeechEngine {
    // 统一的回调接口
    interface Callback {
        // 转写结果回调
        fun onTranscriptionResult(isEnd: Boolean, result: String)

        /**
         * No-op by default, so only engines that produce segments need to override it.
         */
        fun onTranscriptionSegmentResult(segment: TranscriptionSegment) {
        }

        // 停止录音回调
        fun onRecordingStopped()

        // 错误回调
        fun onError(errorCode: Int, errorMessage: String)
    }

    // 初始化引擎
    fun init(productType: String)

    // 设置回调
    fun setCallback(callback: Callback)

    // 开始录制
    fun startRecording()

    // 停止录制
    @Throws(JSONException::class)
    fun stopRecording()

    // 设置文本纠错
    fun setEnableTextCorrection(enable: Boolean)

    // 设置最大重试次数
    fun setMaxRetryCount(count: Int)

    // 释放资源
    fun release()

    // 取消
    fun cancel()

    // 转写走网络补偿传递方法
    fun retryOfflineTranscription()

    companion object {
        // 错误码定义
        const val ERROR_NETWORK = 1001
        const val ERROR_HARDWARE = 1002
        const val ERROR_SERVER = 1003
        const val ERROR_PARSE = 1004
        const val ERROR_UNKNOWN = 1005
        const val ERROR_AUDIO_TOO_SHORT = 1006
        const val ERROR_WS_CONNECT_FAILED = 1007
    }
}
