/*
 * Parses a data-platform reply into a keyed group of tables, hands the group to the caller and
 * records timing for each request. The request model and send time given at construction feed the
 * BusinessCostLog lines. They also feed the MOBILE_FAST_INFO event that uLogFast sends after every
 * reply, whether it was a success, an error status or null. A transport error reaches the caller
 * as -1 and is logged as a response timeout with the client's traceId.
 */
package com.selmetix.sky.business.dataplatform

import app.event.report.DateUtil
import app.event.report.EventReporter
import app.login.server.SiteManager
import com.selmetix.log.activelog.ActiveLogger
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.BusinessRsp
import com.selmetix.sky.protocol.processor.IRequestCall
import java.util.Calendar
import java.util.LinkedHashMap

class FasterGroupCall(
    private val repository: DataPlatformRepository,
    private val rm: DataPlatformRepository.RequestModel,
    private val startRequestTime: Long,
    // 自定义 解析 MAP
    private val customParseClazzMap: Map<Short, Class<out BaseTableRsp>>,
    private val call: IRequestCall<Map<String, BaseTableRsp>>
) : IRequestCall<BusinessRsp?> {

    override fun error(errorCode: Int, serialNum: Int) {
        call.error(-1, serialNum)
        Logger.getInstance()
            .writeLog("BusinessCostLog", "$serialNum, 响应超时, 服务serviceId=${rm.serviceId}, 客户端traceId=${rm.traceId}")
    }

    override fun call2(t: BusinessRsp?, serialNum: Int) {
        // This is taken before any parsing, so network time (this minus startRequestTime) leaves
        // out parse time, which runs from here to parseEndTime.
        val endRequestTime = System.currentTimeMillis()
        t?.let { response ->
            if (response.status == 0 || response.status.toInt() == 200) {
                ActiveLogger.log("业务组件-框架", "数据解析", "框架收到服务端数据")
                ActiveLogger.log(
                    "业务组件-框架",
                    "数据解析",
                    "服务内部耗时(${response.cost})，服务traceId=${response.traceId}, 包大小(${response.data?.size})"
                )
                // The request model's parseMode is used, so the reply is split into tables by the
                // same mode the request was sent with.
                var tableGroup = response.getTableGroup(rm.parseMode, customParseClazzMap)
                var parseEndTime = System.currentTimeMillis()
                ActiveLogger.log(
                    "业务组件-框架",
                    "数据解析",
                    "框架数据解析完成 cost=${parseEndTime - endRequestTime}"
                )
                tableGroup.let {
                    // Sums the cells over all tables, skipping tables with no content; tables of
                    // 10x3 and 5x4 give 30 + 20 = 50.
                    var cellSize = 0
                    var it = it.values.iterator()
                    while (it.hasNext()) {
                        var tableContent = it.next().tableContent
                        if (tableContent != null) {
                            cellSize += tableContent.rowCount * tableContent.columnCount
                        }
                    }
                    Logger.getInstance().writeLog(
                        "BusinessCostLog",
                        "$serialNum, 服务serviceId=${rm.serviceId}, 服务traceId=${response.traceId}, 服务耗时=${response.cost}, 网络耗时=${endRequestTime - startRequestTime}, 解析耗时=${parseEndTime - endRequestTime}, 包大小(${response.data?.size}), cell 总数(${cellSize})"
                    )
                    // The caller gets the group only after the cost line has been written.
                    call.call2(tableGroup, serialNum)
                }

            } else {
                // A non-success status goes to the caller unchanged, and the log keeps the server
                // and network times for it.
                call.error(response.status.toInt(), serialNum)
                Logger.getInstance().writeLog(
                    "BusinessCostLog",
                    "$serialNum, 错误码=${response.status}, 服务serviceId=${rm.serviceId}, 服务traceId=${response.traceId}, 服务耗时=${response.cost}, 网络耗时=${endRequestTime - startRequestTime}"
                )
            }
        }
            ?: run {
                // A null reply has no server traceId, so the client's traceId is logged instead.
                call.error(-1, serialNum)
                Logger.getInstance().writeLog(
                    "BusinessCostLog",
                    "$serialNum, 数据解析异常, 服务serviceId=${rm.serviceId}, 客户端traceId=${rm.traceId}, 网络耗时=${endRequestTime - startRequestTime}"
                )
            }
        // This runs after every branch above, so the statistics event is sent even for a null
        // reply or an error status.
        uLogFast(t, rm, endRequestTime, startRequestTime)

    }

    /**
     * Builds the event fields in insertion order; sizes and the server cost fall back to 0 when
     * the reply or its data is null.
     */
    private fun uLogFast(t: BusinessRsp?, rm: DataPlatformRepository.RequestModel, endRequestTime: Long, startRequestTime: Long) {
        // 上报本次请求的统计信息
        val customerId = "${SkyProcessor.instance.accountId}"
        // The parameter length is multiplied by 8: a 10-character parameter gives 80, and a null
        // value gives 0.
        val reqSize = (rm.param.value?.length ?: 0) * 8
        val rspSize = t?.data?.size ?: 0
        val siteName = SiteManager.instance.getCurrentSite()?.getEnName() ?: ""
        val map = LinkedHashMap<String, String?>()
        map["type"] = EventReporter.TYPE
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = endRequestTime
        val time = calendar.time
        // If formatting fails, beg is left null instead of stopping the report.
        val beg = try {
            DateUtil.DATE_FORMAT.format(time)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        map["beg"] = beg
        map["account"] = customerId
        map["id"] = 1837129800.toString()
        map["span"] = (endRequestTime - startRequestTime).toString()
        map["req_size"] = reqSize.toString()
        map["rsp_size"] = rspSize.toString()
        map["err"] = "0"
        map["site"] = siteName
        map["serviceId"] = rm.serviceId.toString()
        map["serverCostTime"] = (t?.cost ?: 0).toString()
        EventReporter.report("MOBILE_FAST_INFO", map)
    }
}
