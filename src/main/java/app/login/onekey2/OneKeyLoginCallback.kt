/*
 * Receives the outcome of the one-key authorization page. On success the token is taken out of the
 * returned map and a login is started with it; the rest of the map rides along as other info, and
 * YimeiTokenCallback handles the result. Both error paths resume the host and log. For code -1,
 * which OneKeyLoginFragment uses when the SDK is unavailable, they also show a toast, but only
 * when the fragment arguments carry a positive last_page. They then pass the code to the step
 * listener.
 */
package app.login.onekey2

import android.os.Bundle
import android.text.TextUtils
import app.global.AppGlobals
import app.common.Callback2
import app.login.agreement.LoginManager
import app.login.callback.LoginStepListener
import app.login.ui.LoginArgs
import app.login.ui.LoginHost
import app.util2.logTagged
import app.util2.showToast
import app.support.ResourceHelper
import wind.deposit.R

class OneKeyLoginCallback(private val fragment: OneKeyLoginFragment, private val host: LoginHost, private val callback: LoginStepListener?, private val extras: LoginArgs) : Callback2<HashMap<String, String>> {

    override fun call(params: HashMap<String, String>) {
        val yimeiMap = params

        // The map must contain token, or !! throws. Removing the token leaves only the extra
        // fields, which YimeiTokenCallback later merges into otherInfo.
        val yimeiToken = yimeiMap.remove("token")!!
        LoginManager.startLogin(YimeiTokenCallback(yimeiMap, fragment, host, callback, yimeiToken), 2, LoginArgs().also {
            it.bundle.putString("yimeiToken", yimeiToken)
            it.bundle.putSerializable("login_other_info", yimeiMap)
        })
    }

    override fun error(errorCode: Int, error: String) {
        host.onLoginResume()

        logTagged("一键登录", "gotoOneKeyLoginPage error=$error")
        if (errorCode == -1) {
            val arguments = fragment.arguments
            val bundle = Bundle()
            // Copied into a fresh Bundle, so getInt reads 0 when there are no arguments and no
            // toast is shown.
            arguments?.let { bundle.putAll(it) }
            if (bundle.getInt("last_page") > 0) {
                var unavailableText = ""
                try {
                    unavailableText = (AppGlobals.context ?: LoginManager.context).getString(R.string.login_onekey_unavailable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                showToast(unavailableText)
            }
        }
        // Runs for every error code, whether or not a toast was shown.
        callback?.onStepChanged(extras, errorCode)
    }

    override fun error(errorCode: Int, yimeiErrorCode: Int, error: String) {
        host.onLoginResume()

        logTagged("一键登录", "gotoOneKeyLoginPage yimeiCode=$yimeiErrorCode error=$error")
        if (errorCode == -1) {
            val arguments = fragment.arguments
            val bundle = Bundle()
            arguments?.let { bundle.putAll(it) }
            if (bundle.getInt("last_page") > 0) {
                // Codes not listed give an empty message, so no toast is shown. Two of the groups
                // format the code into their text.
                val message: String = when (yimeiErrorCode) {
                    -50101, -50100, -20207, -20202, -20200, -20106 -> {
                        String.format(ResourceHelper.getResString(R.string.onekey_login_error_2), yimeiErrorCode)
                    }

                    -40302, -40202, -40102, -20203 -> {
                        ResourceHelper.getResString(R.string.onekey_login_error_4)
                    }

                    -40301, -40201, -40101 -> {
                        ResourceHelper.getResString(R.string.onekey_login_error_3)
                    }

                    -20503, -20501, -20490, -20303, -20302, -20208, -20102, -20101 -> {
                        String.format(ResourceHelper.getResString(R.string.onekey_login_error_5), yimeiErrorCode)
                    }

                    -20201 -> {
                        ResourceHelper.getResString(R.string.onekey_login_error_6)
                    }

                    -20105 -> {
                        ResourceHelper.getResString(R.string.onekey_login_error_1)
                    }

                    else -> {
                        ""
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    showToast(message)
                }
            }
        }
        // Runs for every error code, as in the two-argument overload.
        callback?.onStepChanged(extras, errorCode)
    }
}
