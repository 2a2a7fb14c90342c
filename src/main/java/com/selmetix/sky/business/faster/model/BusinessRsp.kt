package com.selmetix.sky.business.faster.model

import base.lib.sky.protocol.stream.PacketStream
import net.renvatec.annotation.SerialUnit
import net.renvatec.annotation.SerialUnits
import net.renvatec.interf.SelfDefineStruct
import net.renvatec.interf.SkySerialList
import net.renvatec.model.util.SkySerialUtil

/**
 * A faster call's reply: status (0 or 200 ok), the service's time, its traceId and the data, which
 * holds one table, a custom table (short kind first) or a group of tables (short count, then per
 * table its name, kind and bytes).
 */
class BusinessRsp : SkySerialList, SelfDefineStruct {
    @SerialUnits(SerialUnit(0))
    var status: Int = 0

    @SerialUnits(SerialUnit(1))
    var cost: Int = 0

    @SerialUnits(SerialUnit(2))
    var traceId: String = ""

    @SerialUnits(SerialUnit(3))
    var data: ByteArray? = null

    override fun isFromProtocal() = true

    /** The data read as one clazz. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(clazz: Class<T>): T? {
        val bytes = data ?: return null
        return SkySerialUtil.serialClass(SkySerialUtil.newInstance(clazz), PacketStream(bytes), null, 0) as T?
    }

    /** The data read as clazz against headers the caller already has. */
    @Suppress("UNCHECKED_CAST")
    fun <T : TableRspNoHeader> getNoHeaderData(clazz: Class<T>, headers: List<TableHeader>): T? {
        val bytes = data ?: return null
        val table = SkySerialUtil.newInstance(clazz) as T
        table.setLocalHeaders(headers)
        return SkySerialUtil.serialClass(table, PacketStream(bytes), null, 0) as T?
    }

    /** The data as the table class its kind names in the map (a Table for a kind not there). */
    fun getCustomTable(customParseClazzMap: Map<Short, Class<out BaseTableRsp>>): BaseTableRsp? {
        val stream = PacketStream(data ?: return null)
        return readTable(stream, stream.readShort(), customParseClazzMap)
    }

    /**
     * The data as named tables, in order. parseMode is the request's (1: every table of the group
     * parsed now, the one mode requests use).
     */
    fun getTableGroup(parseMode: Int, customParseClazzMap: Map<Short, Class<out BaseTableRsp>>): Map<String, BaseTableRsp> {
        val group = LinkedHashMap<String, BaseTableRsp>()
        val stream = PacketStream(data ?: return group)
        repeat(stream.readShort().toInt()) {
            val name = stream.readString()
            val kind = stream.readShort()
            val table = readTable(PacketStream(stream.readBytes(stream.readInt())), kind, customParseClazzMap)
            if (table != null) group[name] = table
        }
        return group
    }

    private fun readTable(stream: PacketStream, kind: Short, customParseClazzMap: Map<Short, Class<out BaseTableRsp>>): BaseTableRsp? {
        val clazz = customParseClazzMap[kind] ?: Table::class.java
        return SkySerialUtil.serialClass(SkySerialUtil.newInstance(clazz), stream, null, 0) as BaseTableRsp?
    }
}
