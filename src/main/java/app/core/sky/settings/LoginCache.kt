package app.core.sky.settings

import app.support.LiteCache
import com.alibaba.fastjson.JSON

/** Reads the last login stored by SkyLoginHelper (LiteCache "AUTO_LOGIN_INFO_KEY"). */
class LoginCache private constructor() {

    /** An empty LoginInfo when nothing (or nothing readable) is stored. */
    val lastLoginInfo: LoginInfo
        get() {
            val json = LiteCache.getString("AUTO_LOGIN_INFO_KEY")
            if (json.isNullOrEmpty()) return LoginInfo()
            return try {
                JSON.parseObject(json, LoginInfo::class.java) ?: LoginInfo()
            } catch (e: Exception) {
                LoginInfo()
            }
        }

    companion object {
        @JvmStatic
        val instance = LoginCache()
    }
}
