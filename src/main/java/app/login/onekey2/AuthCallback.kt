/*
 * Bridges the SDK login result back to the UI: each outcome first hides the loading tip, then
 * posts AuthResultRunnable on success or OneKeyErrorRunnable on error to the UI thread.
 */
package app.login.onekey2

import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.ui.LoginHost
import app.login.ui2.TipController
import app.login.LoginCallback
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.api.data.AuthData

class AuthCallback(private val loadingRef: TipController?, private val callback: LoginStepListener?, private val extras: LoginArgs, private val fragment: OneKeyLoginFragment, private val host: LoginHost) : LoginCallback {

    override fun onSuccess(data: AuthData?) {
        // Null when YimeiTokenCallback found no fragment view.
        loadingRef?.hide()

        ThreadUtils.runOnUiThread(AuthResultRunnable(data, callback, extras, fragment, host))
    }

    override fun onError(errorCode: Int) {
        loadingRef?.hide()

        ThreadUtils.runOnUiThread(OneKeyErrorRunnable(errorCode, callback, extras))
    }
}
