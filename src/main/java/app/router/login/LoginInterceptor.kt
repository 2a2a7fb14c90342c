/*
 * Blocks ARouter navigation for postcards whose extra equals 10086 unless the user holds a real
 * account, and passes every other postcard through unchanged. The login state is derived from
 * SkyProcessor's auth data, and the route continues only when SkyProcessor is ready.
 */
package app.router.login

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.SkyProcessor.LoginState

/**
 * @desc 登录拦截器
 */
@Interceptor(name = "login", priority = 1)
class LoginInterceptor : IInterceptor {
    override fun process(postcard: Postcard?, callback: InterceptorCallback) {
        postcard?.let {
            if (postcard.extra == 10086) {
                val auth = SkyProcessor.instance.authData
                var state = LoginState.LOGIN_STATE_NONE
                // The order of checks matters. For example, an account with loginName "SJZC_a" and
                // AccountID 5000 counts as anonymous, not institutional. Any ID at or below
                // 10000000 counts as institutional whatever the phone value is.
                if (auth != null) {
                    if (TextUtils.isEmpty(auth.loginName)) {
                        state = LoginState.LOGIN_STATE_NONE
                    } else if (auth.loginName.startsWith("SJZC_")) {
                        state = LoginState.LOGIN_STATE_ANONYMOUS
                    } else if (auth.AccountID <= 10000000) {
                        state = LoginState.LOGIN_STATE_INSTITUTIONAL
                    } else if (TextUtils.isEmpty(auth.UserPhone)) {
                        state = LoginState.LOGIN_STATE_NO_PHONE
                    } else {
                        state = LoginState.LOGIN_STATE_PHONE
                    }
                }

                // Only the institutional, no-phone and phone states pass. Missing auth data or an
                // anonymous name interrupts the route with a null exception.
                if (SkyProcessor.isReady && state != LoginState.LOGIN_STATE_NONE && state != LoginState.LOGIN_STATE_ANONYMOUS) {
                    callback.onContinue(postcard)
                } else {
                    callback.onInterrupt(null)
                }
            } else {
                callback.onContinue(postcard)
            }
        }
    }

    override fun init(context: Context?) {

    }
}
