/*
 * Runs on the UI thread after the SDK login fails. It toasts the SDK's message for the error code
 * when there is one, then passes the same code as the step to the listener, if any.
 */
package app.login.onekey2

import android.text.TextUtils
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.util2.showToast
import com.selmetix.sky.loginhelper.SkyLoginHelper

class OneKeyErrorRunnable(private val errorCode: Int, private val callback: LoginStepListener?, private val extras: LoginArgs) : Runnable {
    override fun run() {
        val errorCode = errorCode
        val callback = callback
        val extras = extras

        val message = SkyLoginHelper.getLoginResultMessage(errorCode)
        if (!TextUtils.isEmpty(message)) {
            showToast(message)
        }
        callback?.onStepChanged(extras, errorCode)
    }
}
