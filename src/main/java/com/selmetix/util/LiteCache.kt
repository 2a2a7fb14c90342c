/*
 * Stores strings, JSON-encoded lists and Serializable objects under string keys in a disk cache
 * kept in the "LiteCache" folder of the app's files directory. Lists round-trip as fastjson text
 * and objects through Java serialization, so read each key with the getter that matches how it was
 * saved. Every method except deleteCache catches exceptions and returns null or does nothing.
 */
package com.selmetix.util

import android.text.TextUtils
import com.selmetix.log.log1.LogHelper
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.Serializable

object LiteCache {

    /**
     * Size and count limits are set to their maximums, so entries are never evicted for space.
     */
    private val instance = CacheDiskUtils.getInstance(
        File(Utils.getApp().filesDir, "LiteCache"),
        Long.MAX_VALUE,
        Int.MAX_VALUE
    )

    @JvmStatic
    fun saveCache(key: String,data: String?) {
        try {
            // A save time of -1 means the entry never expires.
            instance.put(key, data, -1)
        } catch (ex : Exception) {
            LogHelper.e(TAG, ex.stackTraceToString())
        }
    }

    @JvmStatic
    fun getCache(key : String) : String? {
        return try {
            instance.getString(key)
        } catch (ex : Exception) {
            null
        }
    }

    @JvmStatic
    fun deleteCache(key : String): Boolean {
        return instance.remove(key)
    }

    @JvmStatic
    fun <T> getCacheList(key: String, clz : Class<T>): List<T>? {
        return try {
            val result = instance.getString(key)
            // A missing or empty string yields null, not an empty list.
            if (!TextUtils.isEmpty(result)) {
                JSON.parseArray(result, clz)
            } else {
                null
            }
        } catch (ex : Exception) {
            LogHelper.e(TAG, ex.stackTraceToString())
            null
        }
    }

    @JvmStatic
    fun saveCacheList(key: String, data : List<Any>) {
        try {
            instance.put(key, JSON.toJSONString(data), -1)
        } catch (ex: Exception) {
            LogHelper.e(TAG, ex.stackTraceToString())
        }
    }

    @JvmStatic
    fun <T : Serializable> getCacheObject(key: String, clz: Class<T>): T? {
        return try {
            val result = instance.getSerializable(key)
            // Only an exact class match is returned; a subclass of clz gives null.
            return if (result?.javaClass == clz) {
                result as T
            } else {
                null
            }
        } catch (ex: Exception) {
            LogHelper.e(TAG, ex.stackTraceToString())
            null
        }
    }

    @JvmStatic
    fun saveCacheObject(key: String, data: Serializable) {
        try {
            LogHelper.i(
                TAG,
                "Save cache object key is: " + key + ", value class is: " + data.javaClass
            )
            instance.put(key, data, -1)
        } catch (ex: Exception) {
            LogHelper.e(TAG, ex.stackTraceToString())
        }
    }
}

private const val TAG = "LiteCache"
