/*
 * Describes which slice of a result set to request: page number, page size, an enable flag and one
 * sort item, plus total page and record counts. The constructor fills the request side with
 * defaults, while both totals stay 0 until their setters are called.
 */
package datamodel.baseMod;

import model.enums.OrderDirection;

import datamodel.reflect.BString;
import datamodel.reflect.SizeModel;

/**
 * 指定查询集合的范围。
 */
public class SkyPagingItemEx extends SizeModel {
    /**
     * 查询页序号，从1开始。
     */
    public int a_PageNo;

    /**
     * 查询的总页数。
     */
    public int b_TotalPageNum;

    /**
     * 查询页中的条目数。
     */
    public int c_PageSize;

    /**
     * 查询的总条目数。
     */
    public int d_TotalRecordNum;

    /**
     * 指定是否需要分页查询。
     */
    public boolean g_Enabled;

    /**
     * 排序项。
     */
    public SkyOrderByItem f_OrderBy;

    public SkyPagingItemEx()
    {
        // Defaults are paging on, page 1 with 50 items, sorted by "WindCode" ascending; each
        // instance gets its own SkyOrderByItem, so changing one object's sort leaves others
        // unaffected.
        g_Enabled = true;
        f_OrderBy = new SkyOrderByItem();
        f_OrderBy.setA_ColumnName(new BString("WindCode"));
        f_OrderBy.setB_OrderBy(OrderDirection.Asc);
        a_PageNo = 1;
        c_PageSize = 50;
    }

    public int getA_PageNo() {
        return a_PageNo;
    }

    public int getB_TotalPageNum() {
        return b_TotalPageNum;
    }

    public int getC_PageSize() {
        return c_PageSize;
    }

    public int getD_TotalRecordNum() {
        return d_TotalRecordNum;
    }

    public SkyOrderByItem getF_OrderBy() {
        return f_OrderBy;
    }

    public boolean getG_Enabled() {
        return g_Enabled;
    }

    public void setA_PageNo(int a_PageNo) {
        this.a_PageNo = a_PageNo;
    }

    public void setB_TotalPageNum(int b_TotalPageNum) {
        this.b_TotalPageNum = b_TotalPageNum;
    }

    public void setC_PageSize(int c_PageSize) {
        this.c_PageSize = c_PageSize;
    }

    public void setD_TotalRecordNum(int d_TotalRecordNum) {
        this.d_TotalRecordNum = d_TotalRecordNum;
    }

    public void setF_OrderBy(SkyOrderByItem f_OrderBy) {
        this.f_OrderBy = f_OrderBy;
    }

    public void setG_Enabled(boolean g_Enabled) {
        this.g_Enabled = g_Enabled;
    }
}
