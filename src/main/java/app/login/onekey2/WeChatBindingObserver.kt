/*
 * Logs every binding state but acts only on errorCode 2. For that code it resumes the host and
 * hands it the third-party code under "WeiXin_code" with fragmentType 20, through applyResult(101,
 * false, ...). Other codes are only logged.
 */
package app.login.onekey2

import androidx.lifecycle.Observer
import app.account.verify.VerifyState
import app.login.ui.LoginArgs
import app.util2.logTagged

internal class WeChatBindingObserver(val owner: OneKeyLoginFragment2) : Observer<Any> {

    override fun onChanged(value: Any) {
        val result = value as VerifyState
        logTagged("微信登录", " bindingEvent verifyState=$value")
        if (result.errorCode == 2) {
            owner.loginHost.onLoginResume()
            val fragment = owner.loginHost
            val arg = LoginArgs()
            arg.bundle.putString("WeiXin_code", result.thirdCode)
            arg.fragmentType = 20
            fragment.applyResult(101, false, arg)
        }
    }
}
