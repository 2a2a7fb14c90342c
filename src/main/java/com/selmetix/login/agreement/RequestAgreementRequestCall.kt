/*
 * Passes the agreement query reply unchanged to a required callback. A null reply is reported as
 * error -1, and a transport error is passed on with its own code while the serial number is
 * dropped.
 */
package com.selmetix.login.agreement

import app.login.ui.observe.ValueCallback2
import com.selmetix.sky.protocol.processor.IRequestCall

class RequestAgreementRequestCall(private val callback: ValueCallback2<PrivacyResponse>) : IRequestCall<PrivacyResponse> {
    override fun error(errorCode: Int, serialNum: Int) {
        callback.onError(errorCode)
    }

    override fun call(privacyResponse: PrivacyResponse?) {
        if (privacyResponse == null) {
            callback.onError(-1)
        } else {
            callback.onValue(privacyResponse)
        }
    }
}
