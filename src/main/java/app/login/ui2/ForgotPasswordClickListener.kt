/*
 * Handles the forgot-password tap by packing the typed account and the current country code into
 * LoginArgs. The external login callback may take over; if it is missing or declines, the host
 * applies result 103 itself. The gotoRestPwd action is dispatched either way.
 */
package app.login.ui2

import android.view.View
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import com.selmetix.login.function.LoginUserAction

class ForgotPasswordClickListener(val helper: PasswordLoginHelper) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val jumpParam = LoginArgs()
        
        // 跳转忘记密码
        val account = helper.account
        jumpParam.bundle.putString("login_account", account)
        jumpParam.countryCode = helper.host.viewModel.countryCode.value

        //询问外部是否处理跳转,未设置回调时视为未处理
        val continueLogic = LoginManager.loginCallback?.canProceed(jumpParam) ?: false
        if (!continueLogic) {
            //外部未处理,由宿主跳转
            helper.host.applyResult(103, false, jumpParam)
        }
        //通知外部
        LoginUserAction.dispatch("gotoRestPwd")
    }

}
