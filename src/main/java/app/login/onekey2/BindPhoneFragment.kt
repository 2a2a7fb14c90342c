/*
 * Shows the phone-binding page, page id 101, with a verify-code form fixed to phone input and a
 * submit button tied to LoginSubmitClickListener. bindViews copies the fragment arguments into
 * param, and PhoneBindCallback later reads the WeChat code from it. The back icon goes to
 * PhoneHostBackClickListener. While the view lives, thirdPartyState changes from the shared view
 * model go to PhoneVerifyStateObserver.
 */
package app.login.onekey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.login.ui2.LoginButtonHelper
import app.login.ui2.VerifyCodeForm
import com.selmetix.login.ui.widget.TitleBar
import wind.deposit.R

class BindPhoneFragment : BaseLoginFragment() {
    internal lateinit var titleBar: TitleBar
    lateinit var phoneVerifyViewHelper: VerifyCodeForm
    /**
     * PhoneBindCallback reads weixinCode from here. It is assigned only in bindViews, so reading
     * it earlier throws.
     */
    lateinit var param: LoginArgs

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.login_fragment_binding, container, false)
    }

    override fun getPageId(): Int {
        return 101
    }

    override fun bindViews(rootView: View) {
        applyThemeBackground()
        // Text sizes are in sp: 13 for the safety tip and 12 for the other-verify label. Either
        // call is skipped if rootParentView or the view is null.
        rootParentView?.findViewById<TextView>(R.id.safe_verify_tips)?.setTextSize(13f)
        rootParentView?.findViewById<TextView>(R.id.login_other_verify_name)
            ?.setTextSize(12f)

        // Every fragment argument is copied into a new LoginArgs. With no arguments, param is
        // still set but its bundle is empty.
        val paramsBundle = LoginArgs()
        arguments?.let {
            paramsBundle.bundle.putAll(it)
        }
        param = paramsBundle

        LoginButtonHelper(
            loginHost,
            getViewLifecycleOwner(),
            rootView.findViewById<TextView>(R.id.login_action),
            null,
            "",
            LoginSubmitClickListener(this)
        )

        // Page id 101 matches getPageId. The fifth argument is the mode flag that
        // CheckDeviceFragment fills from isEmailMode, so false means phone mode.
        phoneVerifyViewHelper = VerifyCodeForm(
            loginHost, 101, this, rootView.findViewById(R.id.login_view_phone_verify),
            false, null
        )

        titleBar = rootView.findViewById(R.id.titleBar)
        titleBar.setIconBackOnclickListener(PhoneHostBackClickListener(this))
        phoneVerifyViewHelper.switchInputMode(false)
        titleBar.setTitle(getString(R.string.login_bind_title))

        // The app logo is added next to the back button only when the common config asks for it.
        if (LoginManager.commonConfig
                .isShowLogoWithBackBtn
        ) {
            titleBar.showLeftImg(
                LoginManager.commonConfig
                    .appLogoIconId, null
            )
        }

        viewModel.thirdPartyState
            .observe(getViewLifecycleOwner(), PhoneVerifyStateObserver(this))
    }

}
