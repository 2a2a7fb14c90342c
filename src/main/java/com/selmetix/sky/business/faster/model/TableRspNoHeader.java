package com.selmetix.sky.business.faster.model;

import java.util.List;

/** A table sent without headers: the caller gives the headers it already has before the rows are read. */
public abstract class TableRspNoHeader extends BaseTableRsp {
    public abstract void setLocalHeaders(List<TableHeader> headers);
}
