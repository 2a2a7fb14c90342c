/*
 * Gathers what is known about one security into one object: a SkyBaseProduct identity, a BString
 * name and tag type, an AssetType, and nested trade, income and preference objects. The getters
 * return the stored references themselves, so changing a nested object obtained through a getter
 * changes this one too. Every field starts null, and the prefixes skip b and d.
 */
package datamodel.baseMod;

import model.enums.AssetType;

import datamodel.reflect.BString;

public class SkyBaseSecurityInfo {
    /**
     * 合约标识基类对象
     */
    public SkyBaseProduct aa_SkyBaseProduct;

    /**
     * 证券名称
     */
    public BString ab_Name;

    /**
     * 证券交易相关信息
     */
    public SkyTradeInfoEx c_TradeInfo;

    /**
     * 证券持有情况相关信息
     */
    public SkySecurityIncomeData e_IncomeInfo;

    /**
     * 证券偏好信息
     */
    public SkyPreferInfo f_PreferInfo;

    /**
     * 证券所属于的标签类型
     */
    public BString g_Type;

    /**
     * 证券的资产类别
     */
    public AssetType h_AssetType;

    public SkyBaseProduct getAa_SkyBaseProduct() {
        return aa_SkyBaseProduct;
    }

    public BString getAb_Name() {
        return ab_Name;
    }

    public SkyTradeInfoEx getC_TradeInfo() {
        return c_TradeInfo;
    }

    public SkySecurityIncomeData getE_IncomeInfo() {
        return e_IncomeInfo;
    }

    public SkyPreferInfo getF_PreferInfo() {
        return f_PreferInfo;
    }

    public BString getG_Type() {
        return g_Type;
    }

    public AssetType getH_AssetType() {
        return h_AssetType;
    }

    public void setAa_SkyBaseProduct(SkyBaseProduct aa_SkyBaseProduct) {
        this.aa_SkyBaseProduct = aa_SkyBaseProduct;
    }

    public void setAb_Name(BString ab_Name) {
        this.ab_Name = ab_Name;
    }

    public void setC_TradeInfo(SkyTradeInfoEx c_TradeInfo) {
        this.c_TradeInfo = c_TradeInfo;
    }

    public void setE_IncomeInfo(SkySecurityIncomeData e_IncomeInfo) {
        this.e_IncomeInfo = e_IncomeInfo;
    }

    /**
     * SkyPreferInfo carries its own aa_SkyBaseProduct, and nothing here keeps it equal to this
     * object's aa_SkyBaseProduct, so the two can differ.
     */
    public void setF_PreferInfo(SkyPreferInfo f_PreferInfo) {
        this.f_PreferInfo = f_PreferInfo;
    }

    public void setG_Type(BString g_Type) {
        this.g_Type = g_Type;
    }

    public void setH_AssetType(AssetType h_AssetType) {
        this.h_AssetType = h_AssetType;
    }
}
