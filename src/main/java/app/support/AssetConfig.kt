/*
 * Reads JSON config files from assets once per path and keeps the parsed objects in a process-wide
 * map. getBoolean reads a flag through that cache and falls back to a default.
 */
package app.support

import h.m.s.util.CommonUtil2
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ResourceUtils
import java.util.concurrent.ConcurrentHashMap

object AssetConfig {
    private val cache: MutableMap<String?, JSONObject?> = ConcurrentHashMap()

    /**
     * 功能描述:获取配置json
     */
    fun getJson(assetsPath: String): JSONObject? {
        var json = cache[assetsPath]
        if (json == null) {
            // The second lookup under the lock stops two threads from both reading and parsing the
            // same file. A null parse result is not stored, so an unparsable or missing file is
            // read again on every call.
            synchronized(cache) {
                json = cache[assetsPath]
                if (json == null) {
                    val data = ResourceUtils.readAssets2String(assetsPath)
                    val obj = CommonUtil2.parseJsonObject(data)
                    if (obj != null) {
                        json = obj
                        cache[assetsPath] = json
                    }
                }
            }
        }
        return json
    }

    /**
     * 功能描述:获取配置项
     */
    fun getBoolean(assetsPath: String, key: String, defaultValue: Boolean): Boolean {
        val json = getJson(assetsPath)
        try {
            if (json != null) {
                // A missing key (null) or a non-Boolean value such as the string "true" fails this
                // cast, prints the trace and yields defaultValue.
                return json[key] as Boolean
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultValue
    }
}
