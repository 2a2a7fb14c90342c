/*
 * Shows the WeChat login screen in the one-key login layout and decides at once how to continue.
 * It first observes login and phone-binding state on the view model. It then checks whether the
 * WeChat client is installed. When the client is present, or when there is no context, it falls
 * back to the configured initial page.
 */
package app.login.onekey2

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.util2.logTagged
import app.util2.showToast
import app.util2.showToastRes
import wind.deposit.R

/**
 * @Description 微信登录页面，使用一键登录布局
 */
internal class OneKeyLoginFragment2 : BaseLoginFragment() {

    override fun getPageId(): Int = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_onekey, container, false)
    }

    override fun bindViews(rootView: View) {
        // 绑定观察者，观察登录状态
        viewModel.loginState.observe(this, LoginStateObserver(this))
        viewModel.bindPhoneState.observe(this, WeChatBindingObserver(this))
        // The host is told to destroy its login state before any checks run. The fallback paths
        // below call onLoginResume again; the missing-client path does not.
        loginHost.onLoginDestroy()
        val args = LoginArgs().apply { fragmentType = 20 }
        val listener = object : LoginStepListener {
            override fun onStepChanged(extras: LoginArgs, step: Int) {
                // 回到初始页面
                loginHost.onLoginResume()
                // Passing false and null leaves the initial page with no result and no extras.
                loginHost.applyResult(LoginManager.loginSupportConfig.initialPage, false, null)
            }

            override fun onFinished(jumpParam: LoginArgs) {
                logTagged("微信登录", " wxLogin code=${jumpParam.weixinCode}")
                val model = viewModel
                // 微信配置缺失时直接抛出异常，appId 传空
                LoginManager.loginSupportConfig.wxConfig!!
                // An empty string is sent as the code when weixinCode is null.
                model.wxLogin("", jumpParam.weixinCode ?: "")
            }
        }
        context?.let {
            val hasWeChatClient = try {
                // getPackageInfo throws NameNotFoundException when the package is absent. The
                // catch turns that into false, so a missing client and a lookup failure are
                // handled alike.
                it.packageManager?.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES) != null
            } catch (e: Exception) {
                e.printStackTrace()
                logTagged("微信登录", "初始化识别" + e.localizedMessage)
                false
            }

            if (!hasWeChatClient) {
                logTagged("微信登录", "您的设备未安装微信客户端")
                showToastRes(R.string.login_unknown_weixin)
            } else {
                // 微信SDK未初始化，按失败回退
                showToast("微信SDK未初始化")
                // Step -1 is only a marker. onStepChanged ignores both arguments and always goes
                // back to the initial page.
                listener.onStepChanged(args, -1)
            }
        } ?: run {
            // With no context, for example when the fragment is detached, the same fallback runs
            // inline.
            loginHost.onLoginResume()
            loginHost.applyResult(LoginManager.loginSupportConfig.initialPage, false, null)
        }
    }

}
