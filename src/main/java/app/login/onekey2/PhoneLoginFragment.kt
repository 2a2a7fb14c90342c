/*
 * Builds the SMS-code login page. It uses the same top bar, logo, agreement and other-login parts
 * as the password page, plus a VerifyCodeForm in phone mode whose send-code view is handed to the
 * button helper. The login click checks the agreement, a non-empty and valid phone, and a
 * non-empty and valid code, and stops with a toast at the first failure. When every check passes,
 * it closes the host and starts LoginManager with PhoneLoginJumpCallback, which performs the SMS
 * login when the flow finishes. PhoneLoginResultObserver sends the SMS code after verification
 * succeeds. PhoneStateObserver clears the countdown and hides the loading tip on login state
 * changes.
 */
package app.login.onekey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.login.ui2.LoginButtonHelper
import app.login.ui2.LoginLogoView
import app.login.ui2.LoginTopBar
import app.login.ui2.OtherLoginList
import app.login.ui2.TipController
import app.login.ui2.VerifyCodeForm
import app.support.ResourceHelper
import app.util2.showToast
import app.util2.showToastRes
import com.selmetix.login.ui.widget.AgreementItemHelper
import wind.deposit.R

/**
 *Description：短信登录
 */
internal class PhoneLoginFragment : BaseLoginFragment() {

    /**
     * Declared lateinit and assigned in bindViews; the click handler and the three helper classes
     * read it only after that.
     */
    lateinit var phoneVerifyViewHelper: VerifyCodeForm
    lateinit var agreementItemHelper: AgreementItemHelper
    /**
     * Null until the end of bindViews; the callbacks reach it with safe calls.
     */
    var loadingHelper: TipController? = null
    /**
     * Page id 1, matching the id passed to the top bar, form, other-login list and
     * attachContainer.
     */
    override fun getPageId(): Int {
        return 1
    }

    override fun onSoftKeyboardHeightChanged(height: Int) {}
    override fun onSoftKeyboardClosed() {}

    override fun bindViews(rootView: View) {
        setStatusBarDarkFont()
        LoginTopBar(loginHost, 1, rootView.findViewById(R.id.login_view_top))
        LoginLogoView(rootView.findViewById(R.id.login_view_logo))
        val agreementRootView = rootView.findViewById<ViewGroup>(R.id.login_view_agreement)
        agreementItemHelper = AgreementItemHelper(agreementRootView.context, agreementRootView)

        LoginButtonHelper(
            loginHost,
            viewLifecycleOwner,
            rootView.findViewById(R.id.login_action),
            rootView.findViewById(R.id.login_phone_send_verifycode),
            buttonText = LoginManager.loginSupportConfig.getLoginButtonText()
        ){
            //点击登录
            val loginType = 1
            // The agreement is checked before any input; when it is unchecked, only its toast
            // shows.
            val isChecked = agreementItemHelper.isChecked
            if (!isChecked) {
                showToast(ResourceHelper.getResString(R.string.login_local_mobile_agreement))
                return@LoginButtonHelper
            }
            val account = phoneVerifyViewHelper.account
            val verifyCode = phoneVerifyViewHelper.verifyCode
            // At most one toast appears per click. An empty account and an invalid phone both show
            // login_tip_wrong_phone, and an empty code shows login_ps_input_verify_code.
            var hasAccount = account.isNotEmpty()
            var checkPass = hasAccount
            if (checkPass) {
                val validPhone = phoneVerifyViewHelper.isValidAccount(account)
                val matchVerifyCode = validPhone
                if (matchVerifyCode) {
                    if (verifyCode.isEmpty()) {
                        showToastRes(R.string.login_ps_input_verify_code)
                        checkPass = false
                    } else {
                        // An invalid code sets checkPass to false without showing a toast here.
                        checkPass = phoneVerifyViewHelper.isValidVerifyCode(verifyCode)
                    }
                } else {
                    showToastRes(R.string.login_tip_wrong_phone)
                    checkPass = false
                }
            } else {
                showToastRes(R.string.login_tip_wrong_phone)
                checkPass = false
            }
            if (checkPass) {
                // Runs only after every check above has passed.
                loginHost.onLoginDestroy()
                val cb = PhoneLoginJumpCallback(this)
                val loginArgs = LoginArgs()
                // LoginArgs carries only the account and country code;
                // PhoneLoginJumpCallback.onFinished reads the code from the form later.
                loginArgs.account = (phoneVerifyViewHelper.account)
                loginArgs.countryCode = viewModel.normalizeCountryCode()
                LoginManager.startLogin(cb, loginType, loginArgs)
            }
        }
        // Assigned after LoginButtonHelper; the click lambda reads it only when it runs. emailMode
        // = false puts the form in phone mode.
        phoneVerifyViewHelper = VerifyCodeForm(
            loginHost, 1,
            this, rootView.findViewById(R.id.login_view_phone_verify), emailMode = false, agreementHelper = agreementItemHelper
        )
        OtherLoginList(
            loginHost,
            1,
            rootView.findViewById(R.id.login_others_parent),
            checker = agreementItemHelper
        )
        LoginManager.loginCallback?.attachContainer(1,
            rootView.findViewById(R.id.login_extra_view)
        )
        // Phone mode is set before initInputs, in line with the emailMode = false passed above.
        phoneVerifyViewHelper.switchInputMode(false)
        phoneVerifyViewHelper.initInputs()
        // Verification results feed PhoneLoginResultObserver, which requests the SMS code on
        // success.
        viewModel.thirdPartyState.observe(
            viewLifecycleOwner,
            PhoneLoginResultObserver(this)
        )
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        loginHost.viewModel.loginState.observe(
            viewLifecycleOwner,
            PhoneStateObserver(this)
        )
        // Created after both observers are registered; they reach it through safe calls.
        loadingHelper = TipController(rootView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.login_fragment_phone, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Hides any tip still showing when the fragment goes away.
        loadingHelper?.hide()
    }

}
