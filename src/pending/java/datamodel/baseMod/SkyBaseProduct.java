/*
 * Identifies a product by two BString references and one boolean flag, through plain getters and
 * setters. Unlike SizeModel subclasses such as SkyOrderByItem, it extends nothing; the references
 * stay null and the flag false until set.
 */
package datamodel.baseMod;

import datamodel.reflect.BString;

public class SkyBaseProduct {
    /**
     * 证券代码
     */
    public BString b_WindCode;

    /**
     * 产品ID，用户自定义产品的标识
     */
    public BString c_ProductId;

    /**
     * 标识是否为用户自定义证券
     */
    public boolean d_IsUserDefined;

    public BString getB_WindCode() {
        return b_WindCode;
    }

    public BString getC_ProductId() {
        return c_ProductId;
    }

    public boolean getD_IsUserDefined() {
        return d_IsUserDefined;
    }

    public void setB_WindCode(BString b_WindCode) {
        this.b_WindCode = b_WindCode;
    }

    public void setC_ProductId(BString c_ProductId) {
        this.c_ProductId = c_ProductId;
    }

    public void setD_IsUserDefined(boolean d_IsUserDefined) {
        this.d_IsUserDefined = d_IsUserDefined;
    }
}
