/*
 * Holds the settings for the login screen: which login types are offered, the default and
 * last-used page, the login button text and the one-key, account and WeChat sub-configs. Login
 * types are added through addLoginType and read through getLoginTypes, which falls back to a
 * built-in set of three types when none were added. isLoginTypeSupported relies on that fallback.
 * The lastLoginType getter reads the stored preference only while its cached value is still -1.
 */
package login.ui.config

import app.login.agreement.LoginManager
import app.global.AppGlobals
import app.support.PreferenceStore
import app.util2.logMessage
import login.ui.LoginLanguage
import wind.deposit.R

/**
 * 登录支持的配置
 */
class LoginSupportConfig {

    var isCrmAccount = false

    /**
     * Keyed by loginType, so adding a second item with the same loginType replaces the first.
     */
    private val loginTypes = androidx.collection.ArrayMap<Int,LoginTypeItem>()

    /**
     * 默认要显示登录页面
     */
    var defaultPage = 5

    var initialPage = 1

    /**
     * 用户上次登录方式
     */
    var lastLoginType = -1
        get() {
            // -1 means "not loaded yet". If the preference also holds nothing, the field stays -1
            // and the preference is read again on the next access.
            if (field == -1) {
                field = PreferenceStore.getInstance().prefs.getInt("_login_last_type_", -1)
            }
            logMessage("获取上次登录类型$field")
            // Falls back without caching. With nothing saved and defaultPage 5, this returns 5,
            // and a later change to defaultPage still shows through.
            return if (field == -1) defaultPage else field
        }

    /**
     * 一键登录的配置
     */
    val oneKeyLoginConfig = OneKeyLoginConfig()

    /**
     * 账号密码登录的配置类
     */
    val accountLoginConfig = AccountLoginConfig()

    /**
     * 微信授权的配置
     */
    val wxConfig = WeiXinConfig()

    /** Password format rule for account login; null accepts any non-empty password. */
    var passwordRule: String? = null

    /** Registration is offered only by the Sina entry. */
    var signUpFunctionForSinaOnly = false

    var loginButtonTextCn = ""

    var loginButtonTextEn = ""

    fun addLoginType(loginTypeItem: LoginTypeItem){
        loginTypes.put(loginTypeItem.loginType,loginTypeItem)
    }

    /**
     * Both texts are filled on first use from the same string resource, looked up through
     * whichever context is available. If the lookup throws, the text stays "" and the lookup is
     * retried on the next call.
     */
    fun getLoginButtonText():String{
        if (loginButtonTextCn.isEmpty()){
            loginButtonTextCn = try {
                val gctx = AppGlobals.context ?: LoginManager.context
                gctx.getString(R.string.login_login)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        if (loginButtonTextEn.isEmpty()){
            loginButtonTextEn = try {
                val gctx = AppGlobals.context ?: LoginManager.context
                gctx.getString(R.string.login_login)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        val scn  = loginButtonTextCn
        val sen = loginButtonTextEn
        // Any language value other than "cn" gets the English text.
        return if (LoginLanguage.language == "cn") scn else sen
    }

    /**
     * 未添加任何登录方式时返回一份新的默认登录方式表
     */
    fun getLoginTypes(): androidx.collection.ArrayMap<Int,LoginTypeItem> {
        // The default map is built fresh on every call and never stored in loginTypes, so changes
        // made to the returned defaults are lost. Display index differs from insertion order:
        // one-key is 0, password is 1, SMS code is 2.
        var types = loginTypes
        if (types.size == 0){
            types = androidx.collection.ArrayMap<Int,LoginTypeItem>()
            var loginTypeItem= LoginTypeItem()
            loginTypeItem.nameCn="一键登录"
            loginTypeItem.iconIdWhite = R.drawable.login_onekey_login_b
            loginTypeItem.iconIdSelected = R.drawable.login_onekey_login_w
            loginTypeItem.loginType = 2
            loginTypeItem.index = 0
            types.put(loginTypeItem.loginType,loginTypeItem)
            loginTypeItem= LoginTypeItem()
            loginTypeItem.nameCn="手机验证码"
            loginTypeItem.iconIdWhite = R.drawable.login_code_login_b
            loginTypeItem.iconIdSelected = R.drawable.login_code_login_w
            loginTypeItem.loginType = 1
            loginTypeItem.index = 2
            types.put(loginTypeItem.loginType,loginTypeItem)
            loginTypeItem= LoginTypeItem()
            loginTypeItem.nameCn="密码账号"
            loginTypeItem.iconIdWhite = R.drawable.login_auth_login_b
            loginTypeItem.iconIdSelected = R.drawable.login_auth_login_w
            loginTypeItem.loginType = 5
            loginTypeItem.index = 1
            types.put(loginTypeItem.loginType,loginTypeItem)
        }
        return types
    }

    /**
     * With no types added, the defaults apply, so types 1, 2 and 5 report as supported; for
     * example isLoginTypeSupported(5) is true.
     */
    fun isLoginTypeSupported(loginType:Int):Boolean{
        return getLoginTypes().get(loginType) != null
    }

    /**
     * Prints the loginTypes field, so an empty map shows here even though the defaults are in
     * effect. isSupportEmailVerify is a fixed literal.
     */
    override fun toString(): String {
        return "@LoginSupportConfig:defaultPage=$defaultPage, isCrmAccount=$isCrmAccount, " +
                "wx=$wxConfig isSupportEmailVerify=true, oneKeyLoginConfig=$oneKeyLoginConfig," +
                " accountLoginConfig=$accountLoginConfig, loginMap=$loginTypes"
    }


}
