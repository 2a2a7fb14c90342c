/*
 * Runs the new-device check page, page id 100, where a code sent to a phone or email is entered
 * and submitted through verifyNewDevice. isEmailMode is the shared state: EmailSwitchClickListener
 * flips it and calls updateVerifyMode, which redraws the icon, labels and input mode and prefills
 * a known address. VerifySubmitClickListener reads the form and isEmailMode to send the check. The
 * observers registered in bindViews react to third-party and reset-verify state from the view
 * model. bindViews must run before updateVerifyMode, because that method uses the lateinit views
 * bindViews assigns.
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
import app.login.ui2.VerifyCodeButtonHelper
import app.login.ui2.VerifyCodeForm
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.widget.TitleBar
import com.selmetix.sky.SkyProcessor
import wind.deposit.R

class CheckDeviceFragment : BaseLoginFragment() {
    /**
     * Starts false. bindViews reads it when the form is built, so a value set before then decides
     * the form's first mode. Later it is toggled by EmailSwitchClickListener.
     */
    var isEmailMode: Boolean = false
    var pendingState = 0
    /**
     * Assigned in bindViews. VerifySubmitClickListener and VerifyResultObserver read it, so they
     * must not run before the view is bound.
     */
    lateinit var phoneVerifyViewHelper: VerifyCodeForm
    private lateinit var titleBar: TitleBar
    lateinit var actionButtonHelper: VerifyCodeButtonHelper
    private lateinit var otherVerifyRootView: View
    private lateinit var otherVerifyIcon: ImageView
    private lateinit var otherVerifyName: TextView

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.login_fragment_check_device, container,false)
    }

    override fun getPageId(): Int {
        return 100
    }

    override fun bindViews(rootView: View) {
        applyThemeBackground()

        // The submit view gets VerifySubmitClickListener, which validates the form and sends the
        // device check.
        actionButtonHelper = VerifyCodeButtonHelper(
            rootView.findViewById<TextView>(R.id.login_action),
            null,
            "",
            VerifySubmitClickListener(this)
        )

        // The form receives isEmailMode as it stands at bind time. Later switches go through
        // switchInputMode instead.
        phoneVerifyViewHelper = VerifyCodeForm(
            loginHost, 100, this, rootView.findViewById(R.id.login_view_phone_verify),
            isEmailMode, null
        )

        titleBar = rootView.findViewById(R.id.titleBar)
        otherVerifyRootView = rootView.findViewById(R.id.login_other_verify)
        otherVerifyIcon = rootView.findViewById(R.id.login_other_verify_icon)
        otherVerifyName = rootView.findViewById(R.id.login_other_verify_name)

        // The mode switch is always shown on this page.
        otherVerifyRootView.setVisibility(View.VISIBLE)
        otherVerifyRootView.setOnClickListener(EmailSwitchClickListener(this))
        titleBar.setIconBackOnclickListener(BackClickListener(this))
        // Runs only after every view lookup, since it writes to the icon, the label, the title and
        // the form.
        updateVerifyMode()

        viewModel.thirdPartyState.observe(getViewLifecycleOwner(), SendSmsObserver(this))
        viewModel.resetPwdVerifyState.observe(getViewLifecycleOwner(), ResetResultObserver(this))
    }

    /**
     * The switch row names the mode the user can switch to, while the title names the current
     * mode. In email mode, for example, the row shows the code-login icon and the phone label. The
     * form is then switched and, if an address is known, prefilled.
     */
    fun updateVerifyMode() {
        var identifier: String? = ""
        if (isEmailMode) {
            otherVerifyIcon.setImageResource(
                if (ThemeConfig.isWhiteTheme().not())
                    R.drawable.login_code_login_b
                else
                    R.drawable.login_code_login_w
            )

            otherVerifyName.setText(R.string.login_phone_verify_name)
            titleBar.setTitle(getString(R.string.login_email_verify_name))
            phoneVerifyViewHelper.switchInputMode(true)

            val processor = SkyProcessor.getInstance()
            // The fallback to the processor's mail applies only when authData exists but its email
            // is null. Without authData, identifier stays "" and nothing is filled.
            if (processor.authData != null) {
                identifier = processor.authData!!.email
            }
            if (identifier == null) {
                identifier = SkyProcessor.getInstance().mail
            }

            // A null or empty address leaves the field as it is.
            if (!TextUtils.isEmpty(identifier)) {
                phoneVerifyViewHelper.fillEmail(identifier!!)
            }
        } else {
            otherVerifyIcon.setImageResource(
                if (ThemeConfig.isWhiteTheme().not())
                    R.drawable.login_email_click_b
                else
                    R.drawable.login_email_click_w
            )

            otherVerifyName.setText(R.string.login_email_verify_name)
            titleBar.setTitle(getString(R.string.login_phone_verify_name))
            phoneVerifyViewHelper.switchInputMode(false)

            val processor = SkyProcessor.getInstance()
            // This is the same lookup as in email mode, using mobile, with phone as the fallback.
            if (processor.authData != null) {
                identifier = processor.authData!!.mobile
            }
            if (identifier == null) {
                identifier = SkyProcessor.getInstance().phone
            }

            if (!TextUtils.isEmpty(identifier)) {
                phoneVerifyViewHelper.fillPhone(identifier!!)
            }
        }

        // Runs on every mode switch, so while the config flag is on, the logo is set again on each
        // toggle.
        if (LoginManager.commonConfig
                .isShowLogoWithBackBtn
        ) {
            titleBar.showLeftImg(
                LoginManager.commonConfig
                    .appLogoIconId, null
            )
        }
    }

}
