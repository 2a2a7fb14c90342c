/*
 * Handles the password login button. It checks that the agreement box is ticked and that account
 * and password are both filled, and shows a toast and stops at the first failed check. It then
 * starts an account-password login whose steps report back to LoginPasswordCallback.
 */
package app.login.onekey2

import android.text.TextUtils
import android.view.View
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.util2.showToast
import app.util2.showToastRes
import app.support.ResourceHelper
import wind.deposit.R

internal class LoginClickListener(private val page: PasswordLoginFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val page = page

        if (!page.agreementItemHelper.isChecked) {
            showToast(ResourceHelper.getResString(R.string.login_local_mobile_agreement))
        } else {
            var isValid = true
            val account = page.accountPwdViewHelper.account
            val password = page.accountPwdViewHelper.pwd
            if (account.isEmpty() || password.isEmpty()) {
                showToastRes(R.string.login_ps_input_empty)
                isValid = false
            } else {
                val isLegalPassword = if (TextUtils.isEmpty(password)) {
                    false
                } else {
                    // 读取密码规则配置，当前不限制格式
                    LoginManager.loginSupportConfig.passwordRule
                    true
                }
                if (!isLegalPassword) {
                    showToast("密码格式未校验通过")
                    isValid = false
                }
            }
            if (isValid) {
                // Called before the login starts; LoginPasswordCallback calls onLoginResume when a
                // step changes.
                page.loginHost.onLoginDestroy()
                LoginManager.startLogin(LoginPasswordCallback(page), LoginTypes.ACCOUNT_PWD_LOGIN, LoginArgs().also {
                    // Only the account travels in the args bundle, under login_account;
                    // LoginPasswordCallback.onFinished reads the password from the page again.
                    it.bundle.putString("login_account", page.accountPwdViewHelper.account)
                })
            }
        }
    }
}
