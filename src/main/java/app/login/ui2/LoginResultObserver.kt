/*
 * Turns each login state from the view model into UI action. States with retryCount 2, 20 or 23
 * are dropped. Every other state first makes the host resume. A success is then handed to the
 * external callback together with a LoginSuccessCallback, while a failure shows its detail and may
 * get extra handling by errorCount.
 */
package app.login.ui2

import app.account.verify.AuthState
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import app.util2.logTagged
import app.util2.showToast
import app.support.PreferenceStore
import app.support.ResourceHelper
import androidx.lifecycle.Observer
import wind.deposit.R

class LoginResultObserver(val buttonHelper: LoginButtonHelper) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val authState = value as AuthState
        val retryCounts = authState.retryCount

        if (retryCounts == 2 || retryCounts == 20 || retryCounts == 23) {
            return
        }
        buttonHelper.loginHost.onLoginResume()

        if (authState.authorized) { // 登陆成功进入主界面
            logTagged("登录", "LoginButton 登录成功")

            val callback = LoginSuccessCallback(buttonHelper)
            val retryCount = authState.retryCount
            val authData = authState.authData

            val jumpParam = LoginArgs()

            // Without an external callback, onFinished runs at once with empty args and no
            // intermediate steps.
            val loginCallback = LoginManager.loginCallback
            if (loginCallback != null) {
                loginCallback
                    .handleAuth(callback, retryCount, authData, jumpParam)
            } else {
                callback.onFinished(LoginArgs())
            }

        } else {
            // 错误提示
            val detail = authState.detail
            // An empty detail shows no toast, but the errorCount checks below still run.
            if (detail.isNotEmpty()) {
                showToast(detail)
            }

            if (authState.errorCount == 100008) {
                buttonHelper.loginHost.applyResult(
                    100,
                    false,
                    null
                )
            }

            // 需要处理冻结登录的倒计时处理
            if (authState.errorCount == 701) {
                // 默认 60 秒
                val resString = ResourceHelper.getResString(R.string.login_after_sometimes)
                // errorCount 701 locks the button for 60 seconds. It also stores the start time,
                // so a newly built LoginButtonHelper can resume the remaining countdown.
                buttonHelper.startCountdown(resString, 60000)

                PreferenceStore.getInstance().run {
                    val currentTimeMillis = System.currentTimeMillis()
                    editor.putLong("_freezeLoginAtTime", currentTimeMillis)
                    editor.commit()
                }
            }
        }
    }
}
