/*
 * Adapts request results to a Callback2, passing non-null responses to onSuccess and request error
 * codes to onError.
 */
package com.selmetix.login.agreement

import com.selmetix.sky.protocol.processor.IRequestCall

import core.base.module.util.callback.Callback2

class AgreementRequestListener(private val callback: Callback2<PrivacyResponse>) : IRequestCall<PrivacyResponse> {
    override fun call(t: PrivacyResponse?) {
        t?.let {
            callback.onSuccess(it)
        }?:kotlin.run {
            // A null response is reported as error code -1.
            callback.onError(-1)
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        callback.onError(errorCode)
    }

}
