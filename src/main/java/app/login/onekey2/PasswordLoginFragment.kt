/*
 * Builds the account-and-password login page. bindViews sets up the top bar, logo, agreement
 * checkbox, login button, other-login list and extra container, then restores the saved account
 * and picks which input gets focus. The login button's handler checks the agreement and validates
 * the inputs through accountPwdViewHelper. When the inputs pass, it saves the config, closes the
 * host and normalizes phone-style accounts. It then starts LoginManager with a
 * LoginPasswordCallback. LoadingObserver watches the host's loginState, and loadingHelper is
 * created in bindViews and hidden in onDestroy.
 */
package app.login.onekey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.login.ui2.LoginButtonHelper
import app.login.ui2.LoginLogoView
import app.login.ui2.LoginTopBar
import app.login.ui2.OtherLoginList
import app.login.ui2.PasswordLoginHelper
import app.login.ui2.TipController
import app.support.LiteCache
import com.blankj.utilcode.util.StringUtils
import com.selmetix.login.ui.widget.AgreementItemHelper
import wind.deposit.R

internal class PasswordLoginFragment : BaseLoginFragment() {

    /**
     * Declared lateinit and assigned in bindViews, so reading it before then throws.
     */
    lateinit var accountPwdViewHelper: PasswordLoginHelper
    lateinit var agreementItemHelper: AgreementItemHelper

    /**
     * Stays null until bindViews creates it, so later users reach it with safe calls.
     */
    var loadingHelper: TipController? = null

    /**
     * Page id 5; bindViews passes the same value to LoginTopBar, OtherLoginList and
     * attachContainer.
     */
    override fun getPageId(): Int {
        return 5
    }

    /**
     * This page ignores soft keyboard changes.
     */
    override fun onSoftKeyboardHeightChanged(height: Int) {}
    override fun onSoftKeyboardClosed() {}

    override fun bindViews(rootView: View) {
        setStatusBarDarkFont()
        LoginTopBar(loginHost, 5, rootView.findViewById(R.id.login_view_top))
        LoginLogoView(rootView.findViewById(R.id.login_view_logo))
        val agreementRootView = rootView.findViewById<ViewGroup>(R.id.login_view_agreement)
        // Created before the button and the other-login list because both read the checkbox state.
        agreementItemHelper = AgreementItemHelper(agreementRootView.context, agreementRootView)
        // Passes null where the phone page passes its send-code view. The lambda runs on each
        // click and reads accountPwdViewHelper, which is assigned only further down.
        LoginButtonHelper(
            loginHost,
            viewLifecycleOwner,
            rootView.findViewById(R.id.login_action),
            null,
            buttonText = LoginManager.loginSupportConfig.getLoginButtonText()
        ){
            // The agreement must be checked first, as LoginClickListener shows when it is not.
            if (!agreementItemHelper.isChecked) return@LoginButtonHelper LoginClickListener(this).onClick(it)
            val loginType = LoginTypes.ACCOUNT_PWD_LOGIN
            // Nothing happens in this handler when checkAccountPwd returns false.
            val canLogin = accountPwdViewHelper.checkAccountPwd()
            if (canLogin) {
                accountPwdViewHelper.saveConfig()
                // The host is closed before the login request starts.
                loginHost.onLoginDestroy()
                var loginName = accountPwdViewHelper.account
                var countryCode = ""
                // An empty account also takes the phone branch, so countryCode comes from the view
                // model instead of staying empty.
                val isPhoneLogin = (loginName.isEmpty() ||
                        LoginCheck.validatePhone(loginName))
                if(isPhoneLogin) {//使用手机号登录
                    countryCode = viewModel.normalizeCountryCode()
                    loginName = viewModel.normalizePhone(loginName)
                }
                // The same callback object goes to bindExtras and to startLogin.
                val jmpCall = LoginPasswordCallback(this)
                val loginArgs = LoginArgs().apply {
                    account = loginName
                    pwd = accountPwdViewHelper.pwd
                    this.countryCode = countryCode
                }
                // startLogin receives the args returned by bindExtras, not loginArgs itself.
                val boundArgs = LoginAgreementHelper.bindExtras(jmpCall, loginArgs)
                LoginManager.startLogin(jmpCall, loginType, boundArgs)
            }
        }
        // Assigned after LoginButtonHelper, which is safe because the click lambda reads it only
        // when it runs.
        accountPwdViewHelper =
            PasswordLoginHelper(loginHost, this, rootView.findViewById(R.id.login_view_account_pwd))
        OtherLoginList(
            loginHost,
            5,
            rootView.findViewById(R.id.login_others_parent),
            agreementItemHelper
        )
        // With no loginCallback set, no extra container is attached.
        LoginManager.loginCallback?.attachContainer(5,
            rootView.findViewById(R.id.login_extra_view)
        )
        rootView.findViewById<TextView>(R.id.login_register)
        if(!LoginManager.loginSupportConfig.signUpFunctionForSinaOnly) {

        }

        loadingHelper = TipController(rootView)
        // Restores the account last stored under "login_account".
        val account = LiteCache.getString("login_account")
        val matchAccount = !account.isNullOrEmpty()
        if (matchAccount) {
            accountPwdViewHelper.accountInput.setText(account)
        }
        // With an empty account, focus goes to the account input. Otherwise it moves to the
        // password only when the text has at least 8 characters. For example, an 11-character
        // account focuses the password, while a 5-character one leaves focus unchanged.
        if (StringUtils.isEmpty(accountPwdViewHelper.accountInput.text)) {
            accountPwdViewHelper.accountInput.requestFocus()
            // postViewRunnable is an extension from LoginAgreementHelper, brought into scope by
            // with.
            with(LoginAgreementHelper) { accountPwdViewHelper.accountInput.postViewRunnable() }
        } else {
            val isAccountLengthValid = accountPwdViewHelper.accountInput.text.length >= 8
            if (isAccountLengthValid) {
                accountPwdViewHelper.pwdInput.requestFocus()
                with(LoginAgreementHelper) { accountPwdViewHelper.pwdInput.postViewRunnable() }
            }
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        loginHost.viewModel.loginState.observe(
            viewLifecycleOwner,
            LoadingObserver(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.login_fragment_password, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides any tip still showing when the fragment goes away.
        loadingHelper?.hide()
    }
}
