/*
 * Handles a Table response by logging it and then sending a second request through
 * DataPlatformRepository. That request passes the received table's headers along, and its reply
 * goes to NoHeaderTableCallback. Errors are ignored.
 */
package com.selmetix.sky.business.faster

import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.business.dataplatform.DataPlatformRepository
import com.selmetix.sky.business.faster.model.Table
import net.renvatec.model.HugeString
import com.selmetix.sky.protocol.processor.IRequestCall
import h.m.s.util.CommonUtil2

class TableCallback : IRequestCall<Table> {
    override fun call2(table: Table, serialCode: Int) {
        LogHelper.print("testRsp: $table")

        val serviceId = -3L
        val version = "1.0"

        val params: MutableMap<String, Any> = HashMap()
        params["userId"] = SkyProcessor.instance.userId
        params["tempServiceId"] = "2"
        params["dataSet"] = "row"
        // The user id and fixed template values are serialized to JSON and wrapped in a HugeString
        // for the request model.
        val json = CommonUtil2.toJsonTyped(params)
        val model = DataPlatformRepository.RequestModel(serviceId, version, HugeString(json))
        DataPlatformRepository().requestFasterWithLocalHeaders(model, table.headers, NoHeaderTableCallback())
    }

    override fun error(errorCode: Int, serialNum: Int) {
    }
}
