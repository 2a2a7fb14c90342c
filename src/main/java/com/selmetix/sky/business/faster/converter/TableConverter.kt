/*
 * Builds the body of a table response by decoding TableContent cells from the stream, using the
 * headers already parsed onto the parent BaseTableRsp. Each header supplies its column's cell
 * class, and nested tables are read from their own length-prefixed block. Null cells are counted
 * on the header instead of being stored, and per-column timing costs accumulate on the shared
 * header objects.
 */
package com.selmetix.sky.business.faster.converter

import com.blankj.utilcode.util.AppUtils
import app.global.AppGlobals
import com.selmetix.log.activelog.ActiveLogger
import com.selmetix.sky.api.data.PacketStreamException
import com.selmetix.sky.business.faster.cost.CostTracker
import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.CellValue
import com.selmetix.sky.business.faster.model.Table
import com.selmetix.sky.business.faster.model.TableContent
import base.lib.sky.protocol.stream.PacketStream
import com.selmetix.sky.protocol.interf.IllegalParseException
import com.selmetix.sky.protocol.interf.SkyResponseConverter
import net.renvatec.model.util.SkySerialUtil
import java.io.IOException
import java.lang.reflect.Field

class TableConverter : SkyResponseConverter {
    @Throws(IllegalParseException::class)
    override fun convert(stream: PacketStream, parent: Any, originClazz: Class<*>, field: Field, clazz: Class<*>): Any? {
        // Only fields whose class is TableContent or a supertype of it, under a BaseTableRsp
        // parent, are handled; anything else returns null.
        if (parent is BaseTableRsp && clazz.isAssignableFrom(TableContent::class.java)) {
            val headers = (parent as BaseTableRsp).headers

            val cellSet = SkySerialUtil.newInstance(clazz) as TableContent
            // The parent's headers replace any existing ones, and the column count follows their
            // size, so each row reads exactly one value per header. With no headers, no cells are
            // read.
            cellSet.headers.clear()
            cellSet.headers.addAll(headers)

            cellSet.columnCount = headers.size
            cellSet.rowCount = stream.readShort().toInt()
            // The row count is a signed short, so a value such as -1 aborts parsing rather than
            // being read as a large count.
            if (cellSet.rowCount < 0) throw IllegalParseException(-1, "TableConverter:cellSet.rowCount" + cellSet.rowCount + " IllegalParseException")
            for (i in 0 until cellSet.rowCount) {
                for (j in 0 until cellSet.columnCount) {
                    // Exact timing is requested when AppGlobals is initialized or the app is a
                    // debug build, and this is checked again for every cell.
                    val needExact = AppGlobals.initialized || AppUtils.isAppDebug()
                    // time marks: 0 start, 1 value read, 2 null check, 3 cell created, 4 done
                    val macro = CostTracker(needExact, 5)
                    macro.mark(0)

                    val header = headers[j]
                    val cellType = header.cellTypeClazz
                    var cellValue: Any?

                    if (cellType == Table::class.java) {
                        cellValue = readInnerTable(parent, cellType, stream, i, j)
                    } else {
                        cellValue = SkySerialUtil.readClassValue(cellType, null, stream, null, 0)
                    }
                    macro.mark(1)
                    val isNull = cellValue == null || header.isNullValue(header.cellType, cellValue)
                    macro.mark(2)
                    if (!isNull) {
                        // Only non-null cells are stored, each tagged with its row and column, so
                        // the content may hold fewer than rowCount times columnCount cells.
                        val cell = CellValue(i, j, cellValue!!, cellType, headers[j])
                        macro.mark(3)
                        cellSet.addCell(cell)
                    } else {
                        header.nullValueCont += 1
                    }
                    macro.mark(4)
                    if (macro.enabled) {
                        header.serialCost += macro.cost(1, 0)
                        header.equalCost += macro.cost(2, 1)
                        if (macro.cost(3,2) > 0) {
                            header.createCost += macro.cost(3, 2)
                            header.addCost += macro.cost(4, 3)
                        }
                        header.totalColumnCost += macro.cost(4, 0)
                    }
                }
            }
            return cellSet
        }
        return null
    }

    @Throws(PacketStreamException::class, IOException::class)
    private fun readInnerTable(parent: Any, cellType: Class<*>, stream: PacketStream, row: Int, column: Int): Any? {
        val stringLen = stream.readInt()
        val inputStream = stream.inputStream
        if (stringLen < 0 || inputStream == null || inputStream.available() < stringLen) throw PacketStreamException(stringLen)
        val target = ByteArray(stringLen)
        stream.readFully(target)
        val mPacketReadr = PacketStream(target, 0, target.size, false)
        var value: Any? = null
        try {
            value = SkySerialUtil.readClassValue(cellType, null, mPacketReadr, null, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            ActiveLogger.log("业务组件-框架", "内嵌表格数据解析", "内嵌表格数据加载错误" + "=row=" + row + "_column=" + column)
        }
        return value
    }
}
