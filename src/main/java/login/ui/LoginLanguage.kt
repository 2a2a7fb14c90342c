/*
 * Process-wide login screen language; LoginSupportConfig treats "cn" as Chinese and anything else
 * as English.
 */
package login.ui

object LoginLanguage {

    /**
     * 登录界面的语言
     */
    @JvmField
    var language = "cn"
}
