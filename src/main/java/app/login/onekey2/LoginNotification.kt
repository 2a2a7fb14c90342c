/*
 * Step listener used after a one-key auth. On finish it copies the args' otherInfo strings into a
 * Bundle, opens the main screen on the UI thread, and posts the login reset task one second later.
 */
package app.login.onekey2

import app.login.ui2.ResetLoginTask
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.login.agreement.LoginAgreementHelper
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import com.blankj.utilcode.util.ThreadUtils

/**
 * 登录结果回调
 */
class LoginNotification(private val activity: FragmentActivity) : LoginStepListener {

    override fun onStepChanged(extras: LoginArgs, step: Int) {
        // A step change only binds the args to this listener through LoginAgreementHelper.
        LoginAgreementHelper.bindExtras(this, extras)
    }

    override fun onFinished(jumpParam: LoginArgs) {
        val params = Bundle()
        for ((key, value) in jumpParam.otherInfo) {
            params.putString(key, value)
        }
        //登录成功
        ThreadUtils.runOnUiThread(LoginSuccessRunnable(activity, params))

        ThreadUtils.runOnUiThreadDelayed(ResetLoginTask.instance, 1000L)
    }
}
