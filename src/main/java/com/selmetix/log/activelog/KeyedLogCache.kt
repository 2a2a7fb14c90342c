package com.selmetix.log.activelog

/**
 * A cache that lists its entries newer than a time whose key contains the active key (all of
 * them for an empty key), oldest first, each with its offset from that time.
 */
abstract class KeyedLogCache : AbsBaseLogCache() {
    override fun get(compilerTime: Long, activeKey: String): String {
        val sb = StringBuilder()
        synchronized(arrayDeque) {
            for (item in arrayDeque.reversed()) {
                if (item.time > compilerTime && item.key.contains(activeKey)) {
                    sb.append("+${item.time - compilerTime}ms ${item.key}-${item.methodType}-${item.value}\n")
                }
            }
        }
        return sb.toString()
    }

    override fun getAllAfterTime(currentTime: Long): String {
        return get(currentTime, "")
    }

    fun logBase(key: String, methodType: String, value: String) {
        if (methodType == REQUEST) {
            requestCount++
        }
        if (methodType == ERROR) {
            errorCount++
        }
        addFirst(key, methodType, value)
    }
}
