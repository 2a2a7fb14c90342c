/*
 * Sets up the login screen. It fills in the account field hints and the one-key login credentials
 * taken from loginManager's keyOne and keyTwo, and it turns on forgot-password support. It then
 * adds three login-type entries, in the order one-key, code, account. Each entry pairs a Chinese
 * name, two icons, a loginType code and an index. The indexes 0, 2 and 1 differ from the order in
 * which the entries are added.
 */
package app.login.manager

import app.common.ValueConsumer
import app.login.onekey2.LoginTypes
import login.ui.config.LoginSupportConfig
import login.ui.config.LoginTypeItem
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper

class LoginTypeConfigInitializer(private val loginManager: LoginManagerHelper) : ValueConsumer<LoginSupportConfig> {
    override fun accept(config: LoginSupportConfig) {
        val accountLoginConfig = config.accountLoginConfig
        accountLoginConfig.accountHintCn = "账号/手机/邮箱"
        accountLoginConfig.accountHintEn = "Account/Phone/Email"
        config.isCrmAccount = true

        val oneKeyLoginConfig = config.oneKeyLoginConfig
        oneKeyLoginConfig.appId = loginManager.keyOne
        oneKeyLoginConfig.aesKey = loginManager.keyTwo
        oneKeyLoginConfig.reserved = "icon"

        accountLoginConfig.supportForgotPassword = true

        // The two page settings are given different values, 2 for defaultPage and 1 for
        // initialPage.
        config.defaultPage = 2
        config.initialPage = 1

        val oneKeyItem = LoginTypeItem()
        oneKeyItem.nameCn = "一键登录"
        // The field named for white takes the "_b" drawable and the selected field takes the "_w"
        // one; all three entries follow this pattern.
        oneKeyItem.iconIdWhite = R.drawable.login_onekey_login_b
        oneKeyItem.iconIdSelected = R.drawable.login_onekey_login_w
        // The one-key and code entries use the literal codes 2 and 1, while the account entry uses
        // the LoginTypes constant.
        oneKeyItem.loginType = 2
        oneKeyItem.index = 0
        config.addLoginType(oneKeyItem)

        val codeLoginItem = LoginTypeItem()
        codeLoginItem.nameCn = "验证码登录"
        codeLoginItem.iconIdWhite = R.drawable.login_code_login_b
        codeLoginItem.iconIdSelected = R.drawable.login_code_login_w
        codeLoginItem.loginType = 1
        codeLoginItem.index = 2
        config.addLoginType(codeLoginItem)

        val authLoginItem = LoginTypeItem()
        authLoginItem.nameCn = "账号登录"
        authLoginItem.iconIdWhite = R.drawable.login_auth_login_b
        authLoginItem.iconIdSelected = R.drawable.login_auth_login_w
        authLoginItem.loginType = LoginTypes.ACCOUNT_PWD_LOGIN
        authLoginItem.index = 1
        config.addLoginType(authLoginItem)
    }
}
