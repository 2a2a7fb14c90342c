package app.core.sky.settings

import com.alibaba.fastjson.JSON

/**
 * The login that the last successful login left behind: the account and password hash of a
 * password login, or the token and user id of a token login, with its session and extra params.
 * SkyLoginHelper stores it as JSON under "AUTO_LOGIN_INFO_KEY" in LiteCache; LoginCache reads it back.
 */
class LoginInfo {
    var account: String = ""
    var passwordMd5: String = ""
    var token: String = ""
    var userId: String = ""
    var session: String = ""

    /** 5 password, 1 mobile, 3 visa, 20 WeChat; -1 while nothing is stored. */
    var loginType: Int = -1
    var otherParams: HashMap<String, String> = HashMap()

    fun hasSession(): Boolean = session.isNotEmpty()

    fun hasToken(): Boolean = token.isNotEmpty()

    /** Account and password hash are both stored, so the password login can be repeated. */
    val isPasswordLogin: Boolean
        get() = account.isNotEmpty() && passwordMd5.isNotEmpty()

    fun isTokenLogin(): Boolean = hasToken()

    companion object {
        @JvmStatic
        fun toJson(info: LoginInfo): String = JSON.toJSONString(info)
    }
}
