/*
 * Names one sort column and its OrderDirection; SkyPagingItemEx builds one by default that sorts
 * "WindCode" ascending. Both fields are null until set, and no column name is checked.
 */
package datamodel.baseMod;

import model.enums.OrderDirection;

import datamodel.reflect.BString;
import datamodel.reflect.SizeModel;

/**
 * 排序项。
 */
public class SkyOrderByItem extends SizeModel {
    /**
     * 列名称。
     */
    public BString a_ColumnName;

    /**
     * 指定排序顺序。
     */
    public OrderDirection b_OrderBy;

    public BString getA_ColumnName() {
        return a_ColumnName;
    }

    public OrderDirection getB_OrderBy() {
        return b_OrderBy;
    }

    public void setA_ColumnName(BString a_ColumnName) {
        this.a_ColumnName = a_ColumnName;
    }

    public void setB_OrderBy(OrderDirection b_OrderBy) {
        this.b_OrderBy = b_OrderBy;
    }
}
