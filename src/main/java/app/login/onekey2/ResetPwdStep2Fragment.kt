/*
 * Shows the second reset-password step, where the user enters the new password twice. bindViews
 * copies the arguments into extras, masks both fields and disables long-press on them, routes the
 * action button to a password-strength click listener, and observes the strength check and reset
 * results. encryptPassword turns a password into its Base64-encoded MD5 digest.
 */
package app.login.onekey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.login.ui.LoginArgs
import app.login.ui2.VerifyCodeButtonHelper
import app.support.PasswordMaskMethod
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.widget.TitleBar
import com.selmetix.sky.utils.Base64
import common.codec.Md5Digest
import wind.deposit.R

class ResetPwdStep2Fragment : BaseLoginFragment() {
    lateinit var loginActionBtn: TextView
    lateinit var passwordTxt1: EditText
    lateinit var passwordTxt2: EditText
    lateinit var titleBar: TitleBar
    /**
     * Holds a copy of the fragment arguments; it is lateinit, so reading it before bindViews runs
     * throws.
     */
    lateinit var extras: LoginArgs

    override fun getPageId(): Int = 104

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_reset_pwd_step2, container, false)
    }

    override fun bindViews(rootView: View) {
        applyThemeBackground()
        val args = LoginArgs()
        arguments?.let { args.bundle.putAll(it) }
        extras = args
        loginActionBtn = rootView.findViewById(R.id.login_action)
        // The helper is not stored; it only wires the button to PasswordStrengthClickListener.
        VerifyCodeButtonHelper(loginActionBtn, null, "", PasswordStrengthClickListener(this))
        passwordTxt1 = rootView.findViewById(R.id.login_reset_pwd_new1)
        passwordTxt2 = rootView.findViewById(R.id.login_reset_pwd_new2)
        passwordTxt1.transformationMethod = PasswordMaskMethod()
        // Long-press is disabled on both fields, so a long-press gives no copy or paste action.
        passwordTxt1.setLongClickable(false)
        passwordTxt2.transformationMethod = PasswordMaskMethod()
        passwordTxt2.setLongClickable(false)
        titleBar = rootView.findViewById(R.id.titleBar)
        titleBar.setIconBackOnclickListener(HostBackClickListener(this))
        // observer
        viewModel.pwdStrengthState.observe(viewLifecycleOwner, ResetPwdResultObserver2(this))
        viewModel.resetPwdState.observe(viewLifecycleOwner, ResetPwdResultObserver(this))
        passwordTxt1.setTextColor(ThemeConfig.getNormalTxtColor())
        passwordTxt1.setHintTextColor(ThemeConfig.getHintTxtColor())
        passwordTxt2.setTextColor(ThemeConfig.getNormalTxtColor())
        passwordTxt2.setHintTextColor(ThemeConfig.getHintTxtColor())
        passwordTxt1.setTextSize(15f)
        passwordTxt2.setTextSize(15f)
        loginActionBtn.setTextSize(18f)
        this.rootParentView?.findViewById<TextView>(R.id.login_rest_pwd_tips)?.setTextSize(15f)
    }

    fun encryptPassword(password: String): String {
        // The MD5 digest bytes are Base64-encoded and turned into a String with the platform
        // default charset; the same input always yields the same output.
        val md5 = Md5Digest().getDigest(password)
        return String(Base64.encode(md5))
    }

    companion object {
        const val initialValue = 0
    }

}
