package com.selmetix.sky.business.faster.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

/** A column header of tag 1: name and cell type, then the name the column is shown under. */
public class TableHeaderV1 extends TableHeader {
    @SerialUnits(@SerialUnit(2))
    public String displayName;
}
