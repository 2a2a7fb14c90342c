package com.selmetix.sky

import com.selmetix.sky.api.data.SkyMessage

/**
 * Receives the Sky client's request records (site, login, request and response timings). Every
 * call does nothing by default, so a logger implements only what it records.
 */
interface ISkyLogger {
    fun clearRecord() {}

    fun setSite(siteVal: String?) {}

    fun postRecordAfterLogin(account: String?) {}

    fun recordRequestInfo(id: Int, reqTime: Long, account: String?, serialNum: Int, rsp_size: Int) {}

    fun recordResponseInfo(msg: SkyMessage, serialNum: Int) {}
}
