/*
 * Turns a string HTTP response into a BaseResponse and passes it to the given request. The body is
 * parsed as JSON. Only when its result flag is true are errorCode and errorMessage read; otherwise
 * the code stays -999 with the network failure text. Transport failures report the same -999 code
 * and text.
 */
package login.callback

import app.login.agreement.LoginManager
import app.global.AppGlobals
import app.util2.logMessage
import h.m.s.util.CommonUtil2
import app.httplog.HttpCallback.StringCallback
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.protocol.processor.IRequestCall
import okhttp3.Call
import wind.deposit.R

class RequestCallback(val request: IRequestCall<BaseResponse>) :
    StringCallback() {
    override fun onSuccess(response: String?) {
        logMessage("checkPasswordStrength: response=${response}")
        // Uses the app-wide context first and falls back to LoginManager's; if the lookup throws,
        // the message is empty.
        val default = try {
            AppGlobals.context?.getString(R.string.network_connection_failed)
                ?: LoginManager.context.getString(R.string.network_connection_failed)
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
            ""
        }
        val json = CommonUtil2.parseJsonObject(response)
        var code = -999
        var message: String = default
        if (json != null) {
            if (json.getBooleanValue("result")) {
                // For example, {"result":true,"errorCode":0} gives code 0 with the default
                // message, since errorMessage is absent.
                code = json.getInteger("errorCode") ?: -999
                message = json.getString("errorMessage") ?: default
            }
        }
        val result = Pair<Int, String>(code, message)
        val resultBean: BaseResponse = BaseResponse();
        resultBean.code = result.first;
        resultBean.message = result.second;
        request.call(resultBean)
    }

    /**
     * The code is always -999 here, whatever the exception is.
     */
    override fun onFailure(call: Call?, exception: Exception?) {
        val resultBean: BaseResponse = BaseResponse();
        resultBean.code = -999;
        var message = ""
        try {
            message = AppGlobals.context?.getString(R.string.network_connection_failed)
                ?: LoginManager.context.getString(R.string.network_connection_failed)
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
        resultBean.message = message;
        request.call(resultBean)
    }

}
