/*
 * Turns a data-platform reply into one table, whose class is looked up by Short key in the
 * caller's map. A status of 0 or 200 counts as success, and other statuses reach the caller
 * unchanged. A missing reply or a null parse result becomes error(-1).
 */
package com.selmetix.sky.business.dataplatform

import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.BusinessRsp
import com.selmetix.sky.protocol.processor.IRequestCall

class FasterCustomCall(
    private val customParseClazzMap: Map<Short, Class<out BaseTableRsp>>,
    private val call: IRequestCall<BaseTableRsp>
) :
    IRequestCall<BusinessRsp?> {
    /**
     * Whatever code the transport reports, the caller receives -1.
     */
    override fun error(errorCode: Int, serialNum: Int) {
        call.error(-1, serialNum)
    }

    override fun call2(t: BusinessRsp?, serialNum: Int) {
        t?.let { response ->
            if (response.status == 0 || response.status.toInt() == 200) {

                // The map and the reply alone decide the parsed class; no type is read from the
                // callback here.
                var baseTableRsp = response.getCustomTable(customParseClazzMap)

                baseTableRsp?.let {
                    call.call2(it, serialNum)
                }
                    ?: kotlin.run {
                        call.error(-1, serialNum)
                    }
            } else {
                call.error(response.status.toInt(), serialNum)
            }
        }
            ?: call.error(-1, serialNum)
    }
}
