/*
 * Turns a data-security response for one module into a result code for a
 * DataSecurityCache.Listener, and caches any non-null response under the module name before
 * reporting.
 */
package com.selmetix.sky.account

import com.selmetix.sky.account.data.DataSecurityResponse
import com.selmetix.sky.protocol.processor.IRequestCall
import sky.login.request.DataSecurityCache

class ModuleCheckCallback(
    private val moduleName: String, private val
    callback: DataSecurityCache.Listener
) : IRequestCall<DataSecurityResponse> {

    /**
     * Request errors report code 0 with no detail, the same as a null response.
     */
    override fun error(errorCode: Int, serialNum: Int) {
        callback.onResult(0, null)
    }

    override fun call(response: DataSecurityResponse?) {
        if (null == response) {
            callback.onResult(0, null)
        } else {
            DataSecurityCache.cache.put(moduleName, response)
            // The module is open when IsAllowed is true or ApplyStatus is 2. A null detailInfo
            // makes both false, which gives code 1 with null detail.
            val isOpen = response.detailInfo?.IsAllowed == true
                    || response.detailInfo?.ApplyStatus == 2
            if (isOpen) {
                callback.onResult(0, response.detailInfo)
            } else {
                callback.onResult(1, response.detailInfo)
            }
        }
    }
}
