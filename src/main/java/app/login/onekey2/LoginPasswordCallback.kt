/*
 * Step listener for the password login started by LoginClickListener. A step change restores the
 * host. Finishing sends the account, the hashed password and the args' otherInfo to the page's
 * view model, then shows the slow-network loading tip that LoadingObserver hides.
 */
package app.login.onekey2

import app.login.callback.LoginStepListener
import app.login.manager.LoginManager
import app.login.ui.LoginArgs
import com.selmetix.sky.utils.Base64
import common.codec.Md5Digest
import wind.deposit.R
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.db.util.SensitiveValueHandler

internal class LoginPasswordCallback(private val page: PasswordLoginFragment) : LoginStepListener {

    override fun onStepChanged(extras: LoginArgs, step: Int) {
        page.loginHost.onLoginResume()
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val page = page
        val extras = jumpParam

        val model = page.viewModel
        val account = page.accountPwdViewHelper.account
        // The request carries the Base64 text of the MD5 digest of the typed password, not the
        // typed text itself.
        val password = Base64.encode(Md5Digest().getDigest(page.accountPwdViewHelper.pwd)).toString(Charsets.UTF_8)
        // The post-login setup fills this user; it keeps the password in the form the trade-password screens compare.
        LoginManager.getInstance().userInfo = UserInfo().apply { setPassword(SensitiveValueHandler.handleRequestPassword(page.accountPwdViewHelper.pwd)) }
        model.loginWithPassword(account, password, extras.otherInfo)

        page.loadingHelper?.show(page.getString(R.string.login_network_slow))
    }
}
