/*
 * Handles the outcome of a password reset. The host is resumed first in every case. A success
 * shows a toast and then either notifies SkyProcessor or switches the host to account-password
 * login. A failure shows the failure text followed by the error code.
 */
package app.login.onekey2

import app.login.agreement.LoginManager
import android.content.Context
import androidx.lifecycle.Observer
import app.global.AppGlobals
import app.account.verify.VerifyState
import app.login.ui.LoginArgs
import app.util2.showToast
import app.util2.showToastRes
import com.selmetix.sky.SkyProcessor
import wind.deposit.R

class ResetPwdResultObserver(val owner: ResetPwdStep2Fragment) : Observer<Any> {

    override fun onChanged(value: Any) {
        val result = value as VerifyState
        owner.loginHost.onLoginResume()
        if (result.isSuccess) {
            showToastRes(R.string.login_reset_pwd_success)
            // When SkyProcessor is ready, the host is not switched; only onError(0, -1) is
            // reported.
            if (SkyProcessor.isReady) {
                SkyProcessor.getInstance().onError(0, -1)
            } else {
                val fragment = owner.loginHost
                val arg = LoginArgs()
                val passwordKey = owner.extras.bundle.getString("login_account")
                // Only when the fragment was opened with a login_account does the switch carry
                // fragmentType 104, the new password hash and the account. Otherwise empty
                // arguments are passed.
                if (passwordKey != null) {
                    arg.fragmentType = 104
                    arg.bundle.putString("password_key", result.passwordMd5)
                    arg.bundle.putString("login_account", passwordKey)
                }
                fragment.applyResult(LoginTypes.ACCOUNT_PWD_LOGIN, true, arg)
            }
        } else {
            // Falls back to an empty text when no resource context is available
            val failText: String = try {
                val context: Context = AppGlobals.context ?: LoginManager.context
                context.getString(R.string.login_reset_pwd_fail)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // For errorCode 7 the toast is the failure text followed by "(7)", or just "(7)" when
            // the text lookup threw.
            showToast("$failText(${result.errorCode})")
        }
    }
}
