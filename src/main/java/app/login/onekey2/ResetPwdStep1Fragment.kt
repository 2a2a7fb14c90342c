/*
 * Shows the first reset-password step, where the user proves ownership of an account with a phone
 * or email verification code. bindViews reads the email_verify flag from the arguments, builds the
 * code form and the action button helper, wires the click listeners, and then observes two
 * view-model states: one that triggers sending a code and one that carries the verification
 * result. refreshVerifyMode switches the icon, label, title and input mode between phone and
 * email, and pre-fills the account from SkyProcessor when it is ready. failedAttempts is shared
 * with the result observer, which counts failures on it.
 */
package app.login.onekey2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.login.ui2.VerifyCodeButtonHelper
import app.login.ui2.VerifyCodeForm
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.widget.TitleBar
import com.selmetix.sky.SkyProcessor
import java.util.Objects
import wind.deposit.R

class ResetPwdStep1Fragment : BaseLoginFragment() {
    /**
     * Incremented on each failed verification by VerifyResultObserver2; when it reaches 3 it is
     * reset to 0 and the action button is frozen.
     */
    var failedAttempts: Int = 0

    lateinit var phoneVerifyViewHelper: VerifyCodeForm
    lateinit var titleBar: TitleBar
    lateinit var otherVerifyRootView: View
    lateinit var otherVerifyIcon: ImageView
    lateinit var otherVerifyName: TextView
    lateinit var actionButtonHelper: VerifyCodeButtonHelper
    /**
     * Chooses email (true) or phone (false) verification; read from the arguments in bindViews and
     * also read by the observers.
     */
    var isEmailVerify = false
    override fun getPageId(): Int = 103

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_reset_pwd_step1, container, false)
    }

    override fun bindViews(rootView: View) {
        applyThemeBackground()
        this.rootParentView?.findViewById<TextView>(R.id.safe_verify_tips)?.setTextSize(13f)
        this.rootParentView?.findViewById<TextView>(R.id.login_other_verify_name)?.setTextSize(12f)
        val extras = LoginArgs()
        // Copies the fragment arguments into a fresh LoginArgs; with no arguments the flag falls
        // back to false, which gives phone verification.
        arguments?.let { extras.bundle.putAll(it) }
        this.isEmailVerify = extras.bundle.getBoolean("email_verify")
        val actionButton = rootView.findViewById<TextView>(R.id.login_action)
        val verifyCodeListener = VerifyCodeClickListener(this)
        actionButtonHelper = VerifyCodeButtonHelper(actionButton, null, "", verifyCodeListener)
        phoneVerifyViewHelper = VerifyCodeForm(
            loginHost,
            103,
            this,
            rootView.findViewById(R.id.login_view_phone_verify),
            isEmailVerify,
            null
        )
        titleBar = rootView.findViewById(R.id.titleBar)
        otherVerifyRootView = rootView.findViewById(R.id.login_other_verify)
        otherVerifyIcon = rootView.findViewById(R.id.login_other_verify_icon)
        otherVerifyName = rootView.findViewById(R.id.login_other_verify_name)
        // Throws NullPointerException if LoginManager.loginSupportConfig is unset, so binding
        // fails before any listeners are attached.
        Objects.requireNonNull(LoginManager.loginSupportConfig)
        otherVerifyRootView.visibility = View.VISIBLE
        otherVerifyRootView.setOnClickListener(AgreementToggleClickListener(this))
        titleBar.setIconBackOnclickListener(BackClickListener2(this))
        // Must run after the form and title bar are bound, since it writes to them.
        refreshVerifyMode()
        // observer
        viewModel.thirdPartyState.observe(
            viewLifecycleOwner,
            SendVerifyCodeObserver(this)
        )
        viewModel.resetPwdVerifyState.observe(viewLifecycleOwner, VerifyResultObserver2(this))
    }

    fun refreshVerifyMode() {
        if (isEmailVerify) {
            otherVerifyIcon.setImageResource(
                if (ThemeConfig.isWhiteTheme()) R.drawable.login_code_login_b else R.drawable.login_code_login_w
            )
            otherVerifyName.setText(R.string.login_phone_verify_name)
            phoneVerifyViewHelper.switchInputMode(true)
            titleBar.setTitle(getString(R.string.login_email_verify_name))
            // The email is pre-filled only when SkyProcessor is ready and the stored email is
            // non-empty; otherwise the field is left as it is.
            if (SkyProcessor.isReady) {
                val email = SkyProcessor.instance.authData?.email
                if (!TextUtils.isEmpty(email)) phoneVerifyViewHelper.fillEmail(email!!)
            }
        } else {
            otherVerifyIcon.setImageResource(
                if (ThemeConfig.isWhiteTheme()) R.drawable.login_email_click_b else R.drawable.login_email_click_w
            )
            otherVerifyName.setText(R.string.login_email_verify_name)
            phoneVerifyViewHelper.switchInputMode(false)
            titleBar.setTitle(getString(R.string.login_phone_verify_name))
            if (SkyProcessor.isReady) {
                val phone = SkyProcessor.instance.authData?.mobile
                if (!TextUtils.isEmpty(phone)) phoneVerifyViewHelper.fillPhone(phone!!)
            } else {
                phoneVerifyViewHelper.initInputs()
            }
        }

        if (LoginManager.commonConfig.isShowLogoWithBackBtn) {
            titleBar.showLeftImg(LoginManager.commonConfig.appLogoIconId, null)
        }
    }

    companion object {
        const val initialIndex = 0
    }

}
