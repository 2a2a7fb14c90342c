/*
 * Parses the header list of a BaseTableRsp as a short count followed by that many headers. Each
 * header is prefixed by a short type: 1 selects TableHeaderV1 and any other value selects
 * TableHeaderV0.
 */
package com.selmetix.sky.business.faster.converter

import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.TableHeader
import com.selmetix.sky.business.faster.model.TableHeaderV0
import com.selmetix.sky.business.faster.model.TableHeaderV1
import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.sky.protocol.interf.SkyResponseConverter
import net.renvatec.model.util.SkySerialUtil
import java.lang.reflect.Field

class TableHeadersConverter : SkyResponseConverter {
    override fun convert(stream: PacketStream, parent: Any, originClazz: Class<*>, field: Field, clazz: Class<*>): Any {
        if (parent is BaseTableRsp && clazz.isAssignableFrom(MutableList::class.java)) {
            // A zero or negative count reads no headers and returns an empty list.
            val headerSize = stream.readShort().toInt()
            val mTableHeaders = ArrayList<TableHeader>()
            for (i in 0 until headerSize) {
                val headerType = stream.readShort()
                val tableHeader = SkySerialUtil.serialClass(if (headerType.toInt() == 1) TableHeaderV1() else TableHeaderV0(), stream, null, 0) as TableHeader
                tableHeader.headerType = headerType.toInt()
                mTableHeaders.add(tableHeader)
            }
            return mTableHeaders
        }
        // Any other parent or field type yields an empty list rather than null and reads nothing
        // from the stream.
        return ArrayList<TableHeader>()
    }
}
