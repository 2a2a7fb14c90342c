package com.selmetix.sky.business.dataplatform

import app.bootstrap.WindApp
import app.sky2.ValueHolder
import app.support.DomainLoop
import app.core.sky.data.startup.StartupTask
import base.data.IData
import com.blankj.utilcode.util.AppUtils
import com.selmetix.sky.business.faster.model.BusinessRsp
import com.selmetix.sky.business.faster.model.TableHeader
import com.selmetix.sky.business.faster.model.TableRspNoHeader
import net.renvatec.annotation.SerialUnit
import net.renvatec.annotation.SerialUnits
import net.renvatec.interf.SelfDefineStruct
import net.renvatec.interf.SkySerialList
import net.renvatec.model.HugeString
import com.selmetix.sky.protocol.processor.IRequestCall
import com.selmetix.sky.protocol.processor.RequestBundle
import java.lang.reflect.ParameterizedType
import java.util.UUID

/**
 * 描述:数据平台
 */
open class DataPlatformRepository {

    /**
     * One request to the data platform. traceId and refertype are fixed when the instance is
     * built, so a reused instance keeps sending the same traceId.
     */
    data class RequestModel(var serviceId: Long, var version: String = "1.0", var param: HugeString) : IData {
        var parseMode = 1

        var refertype = "WFTAND.AND:[${AppUtils.getAppVersionName()}]"


        //一个traceId标示一次请求
        var traceId = when (WindApp.instance?.config?.isActive ?: WindApp.debugMode) {
            true -> {
                //pierce模式，采用同一个traceId，方便查看日志
                "pierce"
            }
            else -> {
                // Outside pierce mode every RequestModel gets a fresh traceId. When there is no
                // config, debugMode decides the mode.
                UUID.randomUUID().toString()
            }
        }
    }


    /**
     * The SerialUnit indices 0 to 3 map each field to its slot in the serialized response.
     */
    class ResponseModel : SkySerialList, SelfDefineStruct {
        //错误码
        @SerialUnits(SerialUnit(0))
        var status: Short = 0

        //服务耗时
        @SerialUnits(SerialUnit(1))
        var cost: Int = 0

        //服务事务traceId
        @SerialUnits(SerialUnit(2))
        var traceId: String = UUID.randomUUID().toString()

        //存储 数据列表
        @SerialUnits(SerialUnit(3))
        var response: HugeString? = null
        override fun isFromProtocal() = true
    }


    /**
     * Same slots as ResponseModel, but slot 3 holds raw bytes instead of a HugeString.
     */
    class ResponseByteModel : SkySerialList, SelfDefineStruct {
        //错误码
        @SerialUnits(SerialUnit(0))
        var status: Short = 0

        //服务耗时
        @SerialUnits(SerialUnit(1))
        var cost: Int = 0

        //服务事务traceId
        @SerialUnits(SerialUnit(2))
        var traceId: String = ""

        //存储 数据列表
        @SerialUnits(SerialUnit(3))
        var data: ByteArray? = null

        override fun isFromProtocal() = true
    }


    /**
     * Asks the data platform for the rows of a table whose headers the caller already has (from
     * an earlier Table reply); the reply's data is read against them into the call's type.
     * Answers the request's serial, or a negative code when it was not sent.
     */
    fun <T : TableRspNoHeader> requestFasterWithLocalHeaders(model: RequestModel, headers: List<TableHeader>, call: IRequestCall<T>): Int {
        return object : RequestBundle<BusinessRsp?>() {}
            .setAppClass(FASTER_APP_CLASS)
            .setCommandId(FASTER_COMMAND_ID)
            .setSkyLog(ValueHolder("faster serviceId=${model.serviceId}"))
            .setRequestData(model.serviceId, model.version, model.param, model.parseMode, model.refertype, model.traceId)
            .setListener(FasterLocalHeadersCall(this, call, headers))
            .postRequest()
    }

    // 取回调实现的第一个接口的泛型参数类型
    fun <T> getGenericClass(call: IRequestCall<T>): Class<T> {
        // Reads only the first implemented interface. The callback must directly implement
        // IRequestCall<SomeClass>. If T is itself generic, such as List<X>, the argument is a
        // ParameterizedType and the cast to Class throws.
        return (call.javaClass.genericInterfaces[0] as ParameterizedType).actualTypeArguments[0] as Class<T>
    }


    companion object {
        const val DEFAULT_FLAG = 0

        /** The data platform's Sky command (the code shows none; the stand-in answers this one). */
        const val FASTER_APP_CLASS = 3601
        const val FASTER_COMMAND_ID = 1

        init {
            // Kotlin runs this once, when the class is first initialized. Reading DEFAULT_FLAG
            // does not trigger it, because the const is inlined.
            DomainLoop.runOnLoop(StartupTask)
        }
    }
}
