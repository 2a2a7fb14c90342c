/*
 * Turns the login result into an AuthState and posts it to the view model's loginState. Success
 * requires a non-null session id. Otherwise it posts a failure with error count -1 and the
 * helper's message for that code. onError does the same with the code it receives.
 */
package login.callback

import app.account.verify.AuthState
import app.login.LoginCallback
import com.selmetix.login.ui.viewmodel.LoginViewModel
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper

/**
 * 授权操作回调
 */
class LoginAuthCallback(val viewModel: LoginViewModel) : LoginCallback {

    override fun onSuccess(authData: AuthData?) {
        if (authData?.sessionId != null) {
            // postValue lets these callbacks run off the main thread; observers receive the latest
            // value on the main thread.
            viewModel.loginState.postValue(AuthState().apply {
                this.retryCount = 1
                this.authorized = true
                this.authData = authData
                this.sessionId = authData.sessionId
            })
        } else {
            viewModel.loginState.postValue(AuthState().apply {
                this.retryCount = 1
                this.authorized = false
                this.errorCount = -1
                this.detail = SkyLoginHelper
                    .getLoginErrorMessage(1, -1)
            })
        }
    }

    override fun onError(errorCode: Int) {
        viewModel.loginState.postValue(AuthState().apply {
            this.retryCount = 1
            this.authorized = false
            this.errorCount = errorCode
            this.detail = SkyLoginHelper
                .getLoginErrorMessage(1, errorCode)
        })
    }
}
