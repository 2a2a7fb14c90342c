package wind.deposit.bussiness.interconnect.login.activity

import app.login.listener.DismissLoadingDialogTask
import app.login.listener.ShowLoadingDialogTask
import com.selmetix.login.ui.BaseLoginProxy
import com.selmetix.login.ui.LoginBaseActivity
import ui.LoadingDialog

/**
 * The login screen the app starts (LoginManagerHelper.LoginFlowCallback.launchPage and the pages
 * that need a login). The pages come from [LoginBaseActivity]; this adds the loading dialog the
 * login host shows while a request runs (onLoginDestroy) and hides when the page resumes.
 */
class LoginActivity : LoginBaseActivity() {

    @JvmField
    var loadingDialog: LoadingDialog? = null

    override fun getLoginProxy(): BaseLoginProxy {
        return object : BaseLoginProxy() {
            override fun showRegisterPage() {
                runOnUiThread(ShowLoadingDialogTask(this@LoginActivity, false))
            }

            override fun showLoginPage() {
                if (loadingDialog != null) {
                    runOnUiThread(DismissLoadingDialogTask(this@LoginActivity))
                }
            }
        }
    }
}
