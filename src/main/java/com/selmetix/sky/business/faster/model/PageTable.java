package com.selmetix.sky.business.faster.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;

/** One page of a longer table: the table, then how many rows the whole query has. */
public class PageTable extends Table {
    @SerialUnits(@SerialUnit(2))
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
