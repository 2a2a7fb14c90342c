/*
 * Holds string values keyed by names such as those in ACCOUNT_KEYS, plus the date stamp of the
 * last save, and persists them as JSON in LiteCache under one key per market id. saveCache stamps
 * the current date before serializing. isOutDate compares that stamp with today's, so a cache
 * saved on an earlier day reads as stale. loadCache returns whatever parseJsonBean yields for the
 * stored string.
 */
package com.selmetix.sky.login.plug

import h.m.s.util.CommonUtil2
import app.support.LiteCache
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.StringUtils
import base.data.IData

class AccountDataCache : IData {
    @JSONField(name = "saveDate")
    var saveDate: String = ""

    @JSONField(name = "accountDateMap")
    var accountDateMap: MutableMap<String, String> = mutableMapOf()


    /**
     * Returns true when every key in newCache exists here with a value equal ignoring case. Keys
     * present only here are ignored, and an empty newCache yields true.
     */
    fun equalsValue(newCache: AccountDataCache): Boolean {
        val newData = newCache.accountDateMap
        val map = mutableMapOf<Unit, String?>()
        newData.entries.forEach {
            if (this.accountDateMap.containsKey(it.key)) {
                if (!StringUtils.equalsIgnoreCase(this.accountDateMap[it.key], it.value)) {
                    return false
                }
                map[Unit] = it.value
            } else {
                return false
            }
        }
        return true
    }

    fun getValue(key: String): String? {
        return accountDateMap[key]
    }

    fun isOutDate(): Boolean {
        return !StringUtils.equalsIgnoreCase(CommonUtil2.getDateStamp(), saveDate)
    }

    fun updateDate() {
        saveDate = CommonUtil2.getDateStamp()
    }


    override fun toString(): String {
        return "$accountDateMap"
    }

    companion object {

        var ACCOUNT_KEYS = arrayOf(
            "OVERSEALOGINLIMIT",
            "IsBuy",
            "AccountStage"
        )

        const val OVERSEALOGINLIMIT = "OVERSEALOGINLIMIT"
        const val ISBUY = "IsBuy"
        const val ACCOUNT_STAGE = "AccountStage"

        fun loadCache(marketId: Int): AccountDataCache? {
            return CommonUtil2.parseJsonBean(LiteCache.getString("AccountDataCache-$marketId"), AccountDataCache::class.java)
        }

        fun saveCache(marketId: Int, cache: AccountDataCache) {
            cache.updateDate()
            LiteCache.putString("AccountDataCache-$marketId", CommonUtil2.toJsonString(cache))
        }
    }

}
