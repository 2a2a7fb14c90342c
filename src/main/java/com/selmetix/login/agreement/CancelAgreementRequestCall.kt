/*
 * Turns the reply to a request withdrawing consent into a Boolean for an optional callback, and
 * logs the returned code.
 */
package com.selmetix.login.agreement

import app.login.ui.observe.ValueCallback2
import app.util2.logMessage
import com.selmetix.sky.protocol.processor.IRequestCall

class CancelAgreementRequestCall(private val callback: ValueCallback2<Boolean>?) : IRequestCall<PrivacyResponse> {
    override fun error(errorCode: Int, serialNum: Int) {
        callback?.onError(errorCode)
    }

    override fun call(privacyResponse: PrivacyResponse?) {
        if (privacyResponse == null) {
            // A null reply is reported as error code -1.
            callback?.onError(-1)
        } else {
            // Only a retCode of 1 counts as success, so 0 or any other code gives false.
            callback?.onValue(privacyResponse.retCode.toInt() == 1)
            logMessage("隐私协议：用户撤销授权 code = ${privacyResponse.retCode}")
        }
    }
}
