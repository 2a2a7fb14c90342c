/*
 * Logs each PageTable response received through call2, and error callbacks do nothing with their
 * error code or serial number.
 */
package com.selmetix.sky.business.faster

import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.business.faster.model.PageTable
import com.selmetix.sky.protocol.processor.IRequestCall

class PageTableCallback : IRequestCall<PageTable> {
    override fun call2(responseModel: PageTable, serialCode: Int) {
        LogHelper.print("testRsp: $responseModel")
    }

    override fun error(errorCode: Int, serialNum: Int) {
    }
}
