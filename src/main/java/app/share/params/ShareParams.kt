/*
 * Platform-tagged key-value map. put overwrites duplicate keys and returns this for chaining, and
 * get yields null for absent keys.
 */
package app.share.params

import com.selmetix.share.config.PlatformName

/**
 * @desc 分享参数
 */
open class ShareParams(val platform: PlatformName) {
    var params: MutableMap<String, Any> = HashMap()
    open operator fun get(key: String): Any? {
        return params[key]
    }

    open fun put(key: String, value: Any): ShareParams {
        params[key] = value
        return this
    }
}
