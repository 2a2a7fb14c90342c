/*
 * Reads a reply whose table carries no headers against headers the caller already holds, producing
 * the type argument of the caller's IRequestCall. A status of 0 or 200 counts as success, and
 * other statuses reach the caller unchanged. A null reply or a failed parse becomes error(-1).
 */
package com.selmetix.sky.business.dataplatform

import com.selmetix.sky.business.faster.model.BusinessRsp
import com.selmetix.sky.business.faster.model.TableHeader
import com.selmetix.sky.business.faster.model.TableRspNoHeader
import com.selmetix.sky.protocol.processor.IRequestCall

class FasterLocalHeadersCall<T : TableRspNoHeader>(
    private val repository: DataPlatformRepository,
    private val call: IRequestCall<T>,
    private val headers: List<TableHeader>
) : IRequestCall<BusinessRsp?> {
    /**
     * The transport's own code is not passed on; the caller always sees -1.
     */
    override fun error(errorCode: Int, serialNum: Int) {
        call.error(-1, serialNum)
    }

    override fun call2(t: BusinessRsp?, serialNum: Int) {
        t?.let { response ->
            if (response.status == 0 || response.status.toInt() == 200) {
                // Any Throwable from resolving the callback's type or from parsing with the given
                // headers is caught and ends in error(-1).
                var tableRspNoHeader: T? = try {
                    response.getNoHeaderData(
                        repository.getGenericClass(call),
                        headers
                    )


                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                tableRspNoHeader?.let {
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
