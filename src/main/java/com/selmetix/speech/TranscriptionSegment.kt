package com.selmetix.speech

/** 语音转写片段数据类。 */
data class TranscriptionSegment(
    val text: String,
    val startTimeMs: Int,
    val endTimeMs: Int
)
