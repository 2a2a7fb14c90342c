/*
 * Checks the account and code typed on the first reset step, then asks the view model to verify
 * the code. Validation comes first and stops at the first problem with a toast. The account must
 * be non-empty and valid, and the code must be non-empty.
 */
package app.login.onekey2

import android.view.View
import app.util2.showToastRes
import wind.deposit.R

/**
 * @Description 重置密码验证码校验按钮点击监听
 */
internal class VerifyCodeClickListener(private val fragment: ResetPwdStep1Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val account = fragment.phoneVerifyViewHelper.account
        val inputCode = fragment.phoneVerifyViewHelper.verifyCode
        // 校验账号（手机号或邮箱）与验证码输入
        val verifyInfoChecked = if (account.isNotEmpty() && fragment.phoneVerifyViewHelper.isValidAccount(account)) {
            if (inputCode.isNotEmpty()) {
                true
            } else {
                showToastRes(R.string.login_ps_input_verify_code)
                false
            }
        } else {
            if (fragment.isEmailVerify) {
                showToastRes(R.string.login_ps_input_email)
            } else {
                showToastRes(R.string.login_ps_input_phone_number)
            }
            false
        }
        if (verifyInfoChecked) {
            val verifyInfo = fragment.phoneVerifyViewHelper.sender
            val verifyCode = fragment.phoneVerifyViewHelper.verifyCode
            // A null sender shows the same toast as a missing code, even though the code was
            // entered.
            if (verifyInfo == null) {
                showToastRes(R.string.login_ps_input_verify_code)
            } else {
                fragment.loginHost.onLoginDestroy()
                // The account id comes from the sender, not from the typed account text.
                fragment.viewModel.visaResetPwdCheckVerifyCode(isEmailVerify = fragment.isEmailVerify, accountId = verifyInfo.accountId, verifyCode = verifyCode)
            }
        }
    }
}
