package com.selmetix.log.activelog

import com.selmetix.log.log1.Logger

/** The values one active log has collected since it started; endLog() writes them out. */
class PrintItem(val config: ActiveLoggerConfig, val startTime: Long) {
    val values = mutableListOf<String>()

    fun addValues(method: String, time: Long, vararg value: String) {
        if (config.disable) {
            return
        }
        values.add("+${time - startTime}ms $method ${value.joinToString(" ")}")
    }

    /** The text that endLog saves: the key, each value with its offset, then the caches' entries. */
    fun buildText(): String {
        val sb = StringBuilder("${config.key} ---\n")
        values.forEach { sb.append(it).append('\n') }
        if (config.pageChanged) {
            sb.append(PageChangeLogCache.get(startTime, "")).append('\n')
        }
        if (config.logLevel >= 1) {
            for ((name, cache) in ActiveLogger.baseLogCacheMap) {
                if (cache !== PageChangeLogCache) {
                    sb.append(name).append(": ").append(cache.get(startTime, config.key)).append('\n')
                }
            }
        }
        return sb.toString()
    }

    fun endLog() {
        if (config.disable || System.currentTimeMillis() - startTime < config.checkLastTime) {
            return
        }
        Logger.getInstance().writeLog(config.fileName, buildText())
    }
}
