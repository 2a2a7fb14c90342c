/*
 * Handles a parsed HeaderRsp by printing it to the log in call2, while error callbacks ignore
 * their codes.
 */
package com.selmetix.sky.business.faster

import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.business.faster.model.HeaderRsp
import com.selmetix.sky.protocol.processor.IRequestCall

class HeaderRspCallback : IRequestCall<HeaderRsp> {
    override fun call2(headerRsp: HeaderRsp, serialCode: Int) {
        LogHelper.print("testRsp: $headerRsp")
    }

    override fun error(errorCode: Int, serialNum: Int) {
    }
}
