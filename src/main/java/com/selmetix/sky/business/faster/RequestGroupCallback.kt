/*
 * Receives a map from string keys to BaseTableRsp results in call2 and prints the whole map with a
 * Faster prefix, while errors are ignored.
 */
package com.selmetix.sky.business.faster

import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.protocol.processor.IRequestCall

class RequestGroupCallback : IRequestCall<Map<String, BaseTableRsp>> {
    override fun call2(map: Map<String, BaseTableRsp>, serialCode: Int) {
        LogHelper.print("Faster: data = $map ")
    }

    override fun error(errorCode: Int, serialNum: Int) {
    }
}
