/*
 * Formats the log deque inherited from AbsBaseLogCache into diagnostic text. logBase counts
 * requests and errors and stores each entry through addFirst. Each report starts with
 * buildHeader's line of network status, user, app key and login state.
 */
package app.sky2

import com.selmetix.log.activelog.AbsBaseLogCache
import com.selmetix.log.activelog.LogItem
import com.selmetix.sky.SkyProcessor

object SkyLogCache : AbsBaseLogCache() {

    /**
     * Keeps ERROR entries and entries whose key contains activeKey, written as offsets from the
     * reference time; for example, an item time of 1500 with a compilerTime of 1000 gives
     * "***+500key-type-value".
     */
    override fun get(compilerTime: Long, activeKey: String): String {
        val sb = StringBuffer()
        sb.append("${buildHeader()}\n")
        for(item in arrayDeque) {
            if (item.methodType == "ERROR" || item.key.contains(activeKey)) {
                val diff = item.time - compilerTime
                // Entries at or before the reference time are skipped.
                if (diff > 0) {
                    sb.append("***+${diff}${item.key}-${item.methodType}-${item.value} \n")
                }
            }
        }
        return "" + sb
    }

    override fun getAllAfterTime(currentTime: Long): String {
        val sb = StringBuffer()
        sb.append("${buildHeader()}\n")
        synchronized(arrayDeque) {
            // The snapshot taken under the lock is walked in reverse deque order.
            for(item in arrayDeque.toTypedArray().reversedArray()) {
                if (item.methodType == "REQUEST" && item.time > currentTime) {
                    // Integer division truncates, so an entry stamped 2500 ms before now shows 2.
                    val durationInSeconds = (System.currentTimeMillis() - item.time) / 1000
                    sb.append("${durationInSeconds}${getResponseDetail(item.time, item.key)}")
                    sb.append("\n \n")
                } else if (item.methodType == "ERROR") {
                    sb.append("Error >>> ${item.value}")
                    sb.append("\n \n")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Finds the first REQUEST entry and the first lowercase "response" entry whose key contains
     * activeKey, in deque order. It returns their time offsets from compilerTime and their values,
     * joined together.
     */
    fun getResponseDetail(compilerTime: Long, activeKey: String): String {
        var requestTime: Long = 0
        var responseItem: LogItem? = null
        var requestItem: LogItem? = null
        for (item in arrayDeque) {
            if (item.key.contains(activeKey)) {
                if (requestItem == null && item.methodType == "REQUEST") {
                    requestItem = item
                }
                if (responseItem == null && item.methodType == "response") {
                    responseItem = item
                }
            }
        }
        val endTime = if (responseItem != null) responseItem.time else compilerTime
        if (responseItem != null) requestTime = responseItem.time
        // Missing items are written as "null"
        return "${if (requestItem == null) null else requestItem.time - compilerTime}" +
                "${requestItem?.value}" +
                "${if (responseItem == null) null else responseItem.time - compilerTime}" +
                "${responseItem?.value}" +
                "${if (responseItem == null) null else requestTime - endTime}"
    }

    fun buildHeader() : String {
        val skyProcessor = SkyProcessor.instance
        val stringBuilder = StringBuilder()
            .append(SocketConnectionManager.Holder.instance.netStatus).append(' ')
            .append(skyProcessor.userId).append('+').append(skyProcessor.appKey)
            .append(skyProcessor.loginManager.loginState)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun logBase(key: String, methodType: String, value: String) {
        // The counters are updated before the entry is added, and only for exact matches on
        // "REQUEST" and "ERROR".
        if (methodType == "REQUEST") {
            requestCount++
        }
        if (methodType == "ERROR") {
            errorCount++
        }
        addFirst(key, methodType, value)
    }

}
