/*
 * Table response model whose rows come from serialized unit 0, parsed by TableConverter, while
 * headers are kept locally: setLocalHeaders refills the same list that getHeaders returns, so
 * callers already holding it see the new headers.
 */
package com.selmetix.sky.business.faster.model

import com.selmetix.sky.business.faster.converter.TableConverter
import net.renvatec.annotation.SerialUnit
import net.renvatec.annotation.SerialUnits

open class TableNoHeader : TableRspNoHeader() {

    override fun setLocalHeaders(headers: List<TableHeader>) {
        localHeaderList.clear()
        localHeaderList.addAll(headers)
    }

    override fun getHeaders(): List<TableHeader> {
        return localHeaderList
    }


    @SerialUnits(SerialUnit(0), parseClazz = TableConverter::class)
    var table = TableContent() // 表格数据

    var localHeaderList: MutableList<TableHeader> = ArrayList()


    override fun getTableContent(): TableContent? {
        return table
    }
}
