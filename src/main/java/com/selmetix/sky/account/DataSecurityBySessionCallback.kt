/*
 * Every response is logged together with its module name. Only when the response is non-null and
 * its retCode converts to 1 is it stored in DataSecurityCache.cache under the module name and
 * passed to the optional wrapped callback.
 */
package com.selmetix.sky.account

import com.selmetix.log.log1.Logger
import com.selmetix.sky.account.data.DataSecurityResponse
import com.selmetix.sky.protocol.processor.IRequestCall
import sky.login.request.DataSecurityCache

/**
@描述 请求数据安全
 */
class DataSecurityBySessionCallback(
    private val moduleName: String,
    private val callback: IRequestCall<DataSecurityResponse>?
):IRequestCall<DataSecurityResponse> {
    override fun call(response: DataSecurityResponse?) {
        Logger.getInstance().writeLog("account","moduleName:$moduleName $response")
        if (null != response && response.retCode.toInt() == 1) {
            DataSecurityCache.cache.put(moduleName, response)
            callback?.call(response)
        }
    }

}
