/*
 * Handles the data-platform response to an on/off query. call2 logs the request map, the reported
 * cost, the serviceId and the milliseconds elapsed since curTime, then passes the response to
 * parseResult. Each boolean in the first result object's serviceId array sets enable on the
 * ServiceRegistry service at the same position. Errors are only logged.
 */
package com.selmetix.sky.business

import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.dataplatform.DataPlatformRepository
import com.selmetix.sky.protocol.processor.IRequestCall
import h.m.s.util.CommonUtil2
import app.lib.sky.service.ServiceRegistry

class OceanOnOffRequestCallback(
    private val requestMap: Map<String, Any>,
    private val requestModel: DataPlatformRepository.RequestModel,
    private val curTime: Long
) : IRequestCall<DataPlatformRepository.ResponseModel> {
    override fun call2(data: DataPlatformRepository.ResponseModel?, serialNum: Int) {
        LogHelper.d(
            "OceanOnOffRepository",
            "request = " + CommonUtil2.toJsonString(requestMap)
                + "  cost = " + data?.cost + " serviceId = " + requestModel.serviceId
                    .toString() + " cal = " + (System.currentTimeMillis() - curTime)
        )
        parseResult(data)
    }

    override fun error(errorCode: Int, serialNum: Int) {
        LogHelper.e("OceanOnOffRepository", "error : $errorCode")
    }

    fun parseResult(response: DataPlatformRepository.ResponseModel?) {
        try {
            val result = response?.response?.value
            val resultArray = CommonUtil2.parseJsonArray(result)
            // A null or empty array returns here without changing any service.
            if (resultArray == null || resultArray.size == 0) {
                return
            }
            var index = 0
            val serviceIdList = resultArray.getJSONObject(0).getJSONArray("serviceId")
            if (serviceIdList != null) {
                for (o in serviceIdList) {
                    // Flags are matched to services by position, so element 0 goes to services[0].
                    // A non-Boolean element, or more elements than services, throws into the catch
                    // below, and services updated before that point keep their new values.
                    val model = ServiceRegistry.services[index]
                    model.enable = o as Boolean
                    index++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.getInstance().saveThrowableLog(javaClass.name, e)
        }
    }

}
