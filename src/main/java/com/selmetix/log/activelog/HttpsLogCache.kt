package com.selmetix.log.activelog

/** HTTP exchanges the interceptor records, keyed by the record's text. */
object HttpsLogCache : KeyedLogCache() {
    @JvmStatic
    fun logHttpsDetail(networkData: Any) {
        logBase("https", REQUEST, networkData.toString())
    }
}
