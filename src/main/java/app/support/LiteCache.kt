/*
 * Wraps a disk cache kept in a LiteCache folder under the app's files directory, holding strings
 * and lists stored as JSON text. putList and getList pair up on the same key: the list is
 * serialized to a string on write and parsed back into elements of the given class on read.
 */
package app.support

import android.text.TextUtils
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log1.LogHelper
import java.io.File

object LiteCache {
    val cache = CacheDiskUtils.getInstance(File(Utils.getApp().filesDir, "LiteCache"))

    @JvmStatic
    fun getString(key: String): String? {
        return try {
            // Read failures are swallowed and reported as null, the same as a missing key.
            cache.getString(key)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 功能描述:移除缓存
     */
    @JvmStatic
    fun remove(key: String): Boolean {
        // Unlike the other methods, exceptions here are not caught and reach the caller.
        return cache.remove(key)
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        try {
            cache.put(key, value)
        } catch (e: Exception) {
            LogHelper.e("LiteCache", e.stackTraceToString())
        }
    }

    @JvmStatic
    fun putList(key: String, data: List<Any>) {
        try {
            cache.put(key, CommonUtil2.toJsonString(data))
        } catch (e: Exception) {
            LogHelper.e("LiteCache", e.stackTraceToString())
        }
    }

    /**
     * 功能描述:获取缓存
     */
    @JvmStatic
    fun <T : Any> getList(key: String, clz: Class<T>): MutableList<T?>? {
        try {
            val result = cache.getString(key)
            // A missing or empty entry returns null rather than an empty list. A parse failure is
            // logged and also returns null.
            if (!TextUtils.isEmpty(result)) {
                return CommonUtil2.parseJsonList(result, clz)
            }
        } catch (e: Exception) {
            LogHelper.e("LiteCache", e.stackTraceToString())
        }
        return null
    }
}
