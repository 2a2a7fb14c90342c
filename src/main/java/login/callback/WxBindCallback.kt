/*
 * Once the login step returns auth data, binds a WeChat code to that account. It sends a
 * WxBindingRequest through the view model's repository, and BindWxWithAccountIdCallback handles
 * the result. When there is no auth data, or on error, it posts a failed AuthState to loginState
 * instead.
 */
package login.callback

import app.account.verify.AuthState
import app.login.agreement.LoginManager
import app.login.LoginCallback
import app.device.id.DeviceIdentifier
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.NetworkUtils
import com.selmetix.login.ui.viewmodel.LoginViewModel
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.SkyLoginHelper
import com.selmetix.sky.loginhelper.data.wx.WxBindingRequest

/**
 * 微信帐号绑定回调
 */
class WxBindCallback(
    val viewModel: LoginViewModel,
    val appId: String,
    val wxCode: String
) : LoginCallback {
    override fun onSuccess(authData: AuthData?) {

        if (authData != null) {
            viewModel.loginRepository.bindWxWithMeta(WxBindingRequest().apply {
                this.appId = this@WxBindCallback.appId
                code = this@WxBindCallback.wxCode
                // The session id and account id are sent as the auth name and password for the
                // bind, and authType is fixed at 2.
                this.authLoginName = authData.sessionId
                this.authPwd = authData.AccountID.toString()
                // Passing true asks NetworkUtils for an IPv4 address.
                this.fromIp = NetworkUtils.getIPAddress(true)
                this.authType = 2
                val param = JSONObject()
                // The device fingerprint goes into params as a JSON string, alongside the stored
                // device id.
                param["deviceFingerprint"] =
                    DeviceIdentifier.getFingerprint(LoginManager.context, 20)
                this.params = param.toJSONString()
                this.diskId = DeviceIdentifier.loadDeviceId(LoginManager.context)
                this.terminalType = SkyInitApi.config.channel
            }, LoginViewModel.BindWxWithAccountIdCallback(viewModel, authData))
        } else {
            viewModel.loginState.postValue(AuthState().apply {
                this.retryCount = 1
                this.authorized = false
                this.errorCount = -1
                // Unlike onError, this failure leaves the detail message empty.
                this.detail = ""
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
