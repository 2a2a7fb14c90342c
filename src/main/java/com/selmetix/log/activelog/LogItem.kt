package com.selmetix.log.activelog

/** One entry of an [AbsBaseLogCache]: the key and type it was logged under, its text, and when. */
data class LogItem(val key: String, val methodType: String, val value: String, val time: Long)
