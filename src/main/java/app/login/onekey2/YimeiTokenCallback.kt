/*
 * Step listener for the token login started by OneKeyLoginCallback. Step changes pass straight to
 * the wrapped listener. On finish it merges the extra fields into otherInfo and shows a loading
 * tip when the fragment has a view. It then starts the SDK login with the token and those fields,
 * and AuthCallback handles the result.
 */
package app.login.onekey2

import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.ui.LoginHost
import app.login.ui2.TipController
import app.login.meta.LoginMeta
import app.core.sky.yimei.YimeiLoginParams
import com.selmetix.sky.loginhelper.SkyLoginHelper
import wind.deposit.R

class YimeiTokenCallback(private val extraParams: HashMap<String, String>, private val fragment: OneKeyLoginFragment, private val host: LoginHost,
                         private val callback: LoginStepListener?, private val yimeiToken: String) : LoginStepListener {

    override fun onStepChanged(extras: LoginArgs, step: Int) {
        if (null != callback) {
            callback.onStepChanged(extras, step)
        }
    }

    override fun onFinished(jumpParam: LoginArgs) {
        jumpParam.otherInfo.putAll(extraParams)

        var loadingTip: TipController? = null
        // With no fragment view, no tip is shown and AuthCallback receives null.
        val view = fragment.view
        if (view != null) {
            val tip = TipController(view)
            loadingTip = tip
            tip.show(fragment.getString(R.string.login_network_slow))
        }
        val yimeiAuthPayload = YimeiLoginParams(yimeiToken, jumpParam.otherInfo)
        val meta = LoginMeta()
        meta.updateMeta(yimeiAuthPayload)
        SkyLoginHelper.startLogin(2, meta, AuthCallback(loadingTip, callback, jumpParam, fragment, host))
    }
}
