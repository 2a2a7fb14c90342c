/*
 * Receives a parsed BaseTableRsp through call2 and prints it to the log, while error callbacks are
 * accepted and do nothing.
 */
package com.selmetix.sky.business.faster

import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.protocol.processor.IRequestCall

class BaseTableRspCallback : IRequestCall<BaseTableRsp> {

    override fun call2(responseModel: BaseTableRsp, serialCode: Int) {
        LogHelper.print("testRsp: $responseModel")
    }

    override fun error(errorCode: Int, serialNum: Int) {
    }

}
