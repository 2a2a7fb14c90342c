/*
 * Turns a raw data-platform reply into the caller's typed table result. A status of 0 or 200
 * counts as success, and the payload is parsed into the type argument read from the caller's own
 * IRequestCall. Other statuses pass through unchanged, and everything else becomes error(-1).
 */
package com.selmetix.sky.business.dataplatform

import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.BusinessRsp
import com.selmetix.sky.protocol.processor.IRequestCall

class FasterCall<T : BaseTableRsp>(
    private val repository: DataPlatformRepository,
    private val call: IRequestCall<T>
) : IRequestCall<BusinessRsp?> {
    /**
     * The transport's own error code is dropped, so the caller always sees -1.
     */
    override fun error(errorCode: Int, serialNum: Int) {
        call.error(-1, serialNum)
    }

    override fun call2(t: BusinessRsp?, serialNum: Int) {
        t?.let { response ->
            if (response.status == 0 || response.status.toInt() == 200) {
                // Any Throwable is caught and ends in error(-1), including a callback class whose
                // first interface is not IRequestCall with a concrete type.
                var baseTableRsp: T? = try {
                    response.getData(repository.getGenericClass(call))

                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                baseTableRsp?.let {
                    call.call2(it, serialNum)
                }
                    ?: call.error(-1, serialNum)
            } else {
                call.error(response.status.toInt(), serialNum)
            }
        }
            ?: call.error(-1, serialNum)
    }
}
