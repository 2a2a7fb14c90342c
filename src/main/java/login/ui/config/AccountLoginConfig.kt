/*
 * Settings for account-and-password login: Chinese and English hints for the account field and
 * whether forgotten-password is offered; toString also reports two fixed values that no field
 * backs.
 */
package login.ui.config

class AccountLoginConfig {

    var accountHintCn ="W 账号/手机/邮箱"

    var accountHintEn = "W Account/Phone/Email"

    var supportForgotPassword = true

    override fun toString(): String {
        return "@AccountLoginConfig:" +
                "isPhoneAccountStyle=false" +
                ", passwordSafeLevel=1" +
                ", loginAccountHintTxtCn=$accountHintCn" +
                ", loginAccountHintTxtEn=$accountHintEn" +
                ", isSupportForgotPassword=$supportForgotPassword"
    }

}
