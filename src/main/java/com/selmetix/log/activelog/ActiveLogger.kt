/*
 * Keeps a registry of named log caches and a map of active log sessions keyed by string. log,
 * changeConfig and endLog post their work to the DomainLoop loop, so their reads of activeMap
 * happen there. Timestamps are taken on the calling thread before posting, so they record the call
 * time rather than the run time. endLog appends final values, ends the session and then unmounts
 * its config.
 */
package com.selmetix.log.activelog

import android.os.Looper
import app.common.ValueConsumer
import app.log.task.ActiveLogTask
import app.support.DomainLoop

object ActiveLogger {
    val baseLogCacheMap: MutableMap<String, AbsBaseLogCache> = LinkedHashMap()

    val activeMap: MutableMap<String, PrintItem> = LinkedHashMap()

    init {
        registerBaseLogCache("BaseLogCache", BaseLogCache)
        registerBaseLogCache("HttpsLogCache", HttpsLogCache)
        registerBaseLogCache("PageChangeLogCache", PageChangeLogCache)
    }

    fun registerBaseLogCache(key: String, absBaseLogCache: AbsBaseLogCache) {
        baseLogCacheMap[key] = absBaseLogCache
    }

    fun getBaseLogCache(key: String): AbsBaseLogCache? {
        return baseLogCacheMap[key]
    }

    /**
     * Passes activeMap together with the key; nothing is added to activeMap here.
     */
    fun createConfig(key: String): ActiveLoggerConfig {
        return ActiveLoggerConfig(
            key,
            activeMap
        )
    }

    fun unmountConfig(key: String) {
        val activeLogTask = ActiveLogTask(key)
        // Remove at once when already on the log loop, otherwise post it there
        if (Looper.myLooper() == DomainLoop.getHandler().looper) {
            removeConfigNow(activeLogTask.ip)
        } else {
            DomainLoop.runOnLoop(activeLogTask)
        }
    }

    @JvmStatic
    fun removeConfigNow(key: String) {
        // An unknown key returns early. Otherwise the entry is removed and its config disabled, so
        // later log or endLog calls for that key find nothing.
        if (activeMap[key] == null) {
            return
        }
        activeMap.remove(key)?.config?.disable()
    }

    fun changeConfig(key: String, function1: ValueConsumer<ActiveLoggerConfig>) {
        DomainLoop.runOnLoop {
            activeMap[key]?.let { function1.accept(it.config) }
        }
    }

    /**
     * Returns this for chaining. Values for a key with no active entry are dropped when the posted
     * task runs.
     */
    fun log(key: String, method: String, vararg value: String): ActiveLogger {
        val currentTimeMillis = System.currentTimeMillis()
        DomainLoop.runOnLoop {
            activeMap[key]?.addValues(method, currentTimeMillis, *value)
        }
        return this
    }


    fun endLog(key: String, method: String, vararg values: String) {
        val currentTimeMillis = System.currentTimeMillis()
        DomainLoop.runOnLoop {
            activeMap[key]?.let {
                // A disabled config turns endLog into a no-op and leaves the entry in place.
                if (it.config.disable) {
                    return@runOnLoop
                }
                it.addValues(method, currentTimeMillis, *values)
                it.endLog()
                // When the posted task runs on DomainLoop's handler looper, unmountConfig removes
                // the entry at once instead of posting another task.
                unmountConfig(key)
            }
        }
    }
}
