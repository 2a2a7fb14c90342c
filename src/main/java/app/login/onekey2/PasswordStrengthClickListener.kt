/*
 * Validates the two new-password fields on the second reset step and sends them for a strength
 * check. The reset ticket comes from the fragment's extras.
 */
package app.login.onekey2

import android.view.View
import app.login.agreement.LoginManager
import app.util2.showToastRes
import wind.deposit.R

/**
 * @Description 密码强度校验按钮点击事件
 */
internal class PasswordStrengthClickListener(private val fragment: ResetPwdStep2Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        // 账号登录配置缺失时直接抛出异常
        LoginManager.loginSupportConfig.accountLoginConfig!!
        // A missing ticket means the reset cannot continue, so the click ends with a failure
        // toast.
        val ticket = fragment.extras.bundle.getString("ticket_key")
        if (ticket == null) {
            showToastRes(R.string.login_reset_pwd_fail)
            return
        }
        val newPwd1 = fragment.passwordTxt1.text.toString()
        val newPwd2 = fragment.passwordTxt2.text.toString()
        // Only the first failing rule shows a toast. For example, "abc" and "" gives the "input
        // again" message and skips the mismatch check.
        if (newPwd1.isEmpty()) {
            showToastRes(R.string.login_ps_input_new_pwd)
        } else if (newPwd2.isEmpty()) {
            showToastRes(R.string.login_ps_input_new_pwd_again)
        } else if (newPwd1 != newPwd2) {
            showToastRes(R.string.login_pwd_not_same_tips)
        } else {
            fragment.loginHost.onLoginDestroy()
            val encryptedPwd = fragment.encryptPassword(newPwd1)
            // The plain password and its encrypted form are both passed along with the ticket.
            fragment.viewModel.checkPasswordStrength(newPwd1, encryptedPwd, ticket)
        }
    }
}
