/*
 * Keeps a bounded, newest-first list of log entries for subclasses to read back. addFirst posts
 * each insertion onto DomainLoop and locks the deque there, so readers can synchronize on the same
 * deque. Subclasses must implement get, and may override getAllAfterTime, which returns an empty
 * string by default.
 */
package com.selmetix.log.activelog

import app.support.DomainLoop

abstract class AbsBaseLogCache {
    companion object {
        const val REQUEST = "request"
        const val RESPONSE = "response"
        const val ERROR = "error"
        const val OTHER = "other"
    }

    val arrayDeque: ArrayDeque<LogItem> = ArrayDeque(200)
    var requestCount = 0
    var errorCount = 0

    open fun addFirst(key: String, methodType: String, value: String) {
        DomainLoop.runOnLoop {
            synchronized(arrayDeque) {
                // Drop the 50 oldest entries once the cache is nearly full
                if (arrayDeque.size >= 175) {
                    // Trimming 50 at size 175 leaves 125, and the new entry makes 126, so the
                    // deque never holds more than 175 items.
                    for (i in 0..49) {
                        arrayDeque.removeLast()
                    }
                }
                arrayDeque.addFirst(
                    LogItem(
                        key,
                        methodType,
                        value,
                        System.currentTimeMillis()
                    )
                )
            }

        }
    }

    abstract operator fun get(compilerTime: Long, activeKey: String): String
    open fun getAllAfterTime(currentTime: Long): String {
        return ""
    }
}
