package com.selmetix.sky.business.faster.model;

import com.selmetix.sky.business.faster.converter.TableConverter;
import com.selmetix.sky.business.faster.converter.TableHeadersConverter;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

import java.util.ArrayList;
import java.util.List;

/** A table that brings its own headers: the headers (unit 0), then the rows of cells (unit 1). */
public class Table extends BaseTableRsp {
    @SerialUnits(value = @SerialUnit(0), parseClazz = TableHeadersConverter.class)
    private List<TableHeader> headers = new ArrayList<>();

    @SerialUnits(value = @SerialUnit(1), parseClazz = TableConverter.class)
    private TableContent table;

    @Override
    public List<TableHeader> getHeaders() {
        return headers;
    }

    @Override
    public TableContent getTableContent() {
        return table;
    }
}
