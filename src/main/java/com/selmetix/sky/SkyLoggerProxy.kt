/*
 * Forwards each ISkyLogger call to a target logger that is read through the proxy property. While
 * no proxy has been set, the property's getter asks the WindApp config for a provided ISkyLogger.
 * If both are null, every call is silently dropped. If WindApp is not set up, the getter throws
 * instead.
 */
package com.selmetix.sky

import app.config.BaseConfig
import com.selmetix.sky.api.data.SkyMessage

class SkyLoggerProxy : ISkyLogger {
    // Falls back to the provided logger on every access while no proxy has been set
    var proxy: ISkyLogger? = null
        get() {
            if (field == null) {
                return (SkyInit.getConfig2() as BaseConfig).getProvided(ISkyLogger::class.java, ISkyLogger::class.java)
            }
            return field
        }
    override fun clearRecord() {
        // Every override reads the getter again, so a proxy assigned later takes effect on the
        // next call.
        proxy?.clearRecord()
    }

    override fun setSite(siteVal: String?){
        proxy?.setSite(siteVal)
    }

    override fun postRecordAfterLogin(account: String?) {
        proxy?.postRecordAfterLogin(account)
    }

    override fun recordRequestInfo(id: Int, reqTime: Long, account: String?, serialNum: Int, rsp_size: Int) {
        proxy?.recordRequestInfo( id, reqTime, account, serialNum, rsp_size)
    }

    override fun recordResponseInfo(msg: SkyMessage, serialNum: Int) {
        proxy?.recordResponseInfo( msg, serialNum)
    }

}
