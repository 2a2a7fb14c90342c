package com.selmetix.sky.business.faster.model;

import com.selmetix.sky.business.faster.converter.TableHeadersConverter;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

import java.util.ArrayList;
import java.util.List;

/** A reply of a table's headers only, kept to read later rows against (requestFasterWithLocalHeaders). */
public class HeaderRsp extends BaseTableRsp {
    @SerialUnits(value = @SerialUnit(0), parseClazz = TableHeadersConverter.class)
    private List<TableHeader> headers = new ArrayList<>();

    @Override
    public List<TableHeader> getHeaders() {
        return headers;
    }

    @Override
    public TableContent getTableContent() {
        return null;
    }
}
