/*
 * Logs a TableNoHeader response in call2, and TableCallback uses it as the handler for its
 * follow-up request; errors are dropped.
 */
package com.selmetix.sky.business.faster

import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.business.faster.model.TableNoHeader
import com.selmetix.sky.protocol.processor.IRequestCall

class NoHeaderTableCallback : IRequestCall<TableNoHeader> {
    override fun call2(responseModel: TableNoHeader, serialCode: Int) {
        LogHelper.print("testRsp: $responseModel")
    }

    override fun error(errorCode: Int, serialNum: Int) {
    }
}
