/*
 * Checks the account typed into the verify-code form, then checks the network and the agreement
 * before passing the send to a background task. Email mode needs a valid address. Phone mode needs
 * the mainland pattern only when the region is mainland China and the country code label is
 * showing; otherwise any account longer than five characters passes. Each failed check shows a
 * toast and stops the send.
 */
package app.login.ui2

import android.view.View
import app.util2.showToast
import app.util2.showToastRes
import app.support.DomainLoop
import app.support.ResourceHelper
import com.blankj.utilcode.util.NetworkUtils
import java.util.regex.Pattern
import wind.deposit.R

/**
 * 发送验证码
 *
 */
class SendCodeClickListener(val owner: VerifyCodeForm) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val valid = if (owner.emailMode) {
            val emailValid = owner.isEmailAddress(owner.account)
            if (!emailValid) {
                showToastRes(R.string.login_ps_input_email)
            }
            emailValid
        } else {
            val account = owner.account
            val valid = if (!owner.isChinaMainland() || owner.phoneHelper.countryCodeText.visibility == View.GONE) {
                account.isNotEmpty() && account.length > 5
            } else {
                // The pattern is eleven digits starting with 1, so 13812345678 passes and
                // 23812345678 fails.
                val pattern = Pattern.compile("^1\\d{10}$")
                val matcher = pattern.matcher(account)
                matcher.matches()
            }
            if (!valid) {
                showToastRes(R.string.login_ps_input_phone_number)
            }
            valid
        }

        if (valid) {

            if (!NetworkUtils.isConnected()) {
                showToastRes(R.string.login_no_network)
                return
            }

            val agreementHelper = owner.agreementHelper
            // A null agreement helper means there is no checkbox to check, so the send goes ahead.
            if (agreementHelper != null && !agreementHelper.isChecked) {
                showToast(ResourceHelper.getResString(R.string.login_local_mobile_agreement))
                return
            }
            DomainLoop.executeOnCpu(NetworkCheckTask(owner))
        }
    }
}
