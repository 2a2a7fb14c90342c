package com.selmetix.sky.business.faster.model;

import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import java.util.List;

/** A faster reply table: its columns and its cells (null for a reply of headers only). */
public abstract class BaseTableRsp implements SkySerialList, SelfDefineStruct {
    public abstract List<TableHeader> getHeaders();

    public abstract TableContent getTableContent();

    @Override
    public String toString() {
        return getClass().getSimpleName() + getHeaders() + " " + getTableContent();
    }
}
