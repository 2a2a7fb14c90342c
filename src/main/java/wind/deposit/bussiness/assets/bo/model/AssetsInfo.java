/*
 * Holds one holdings category: its type, name, value, today's income and held income, plus the
 * list of AssetsGather positions in it. The getter/setter pairs make each field a bean property,
 * so a JSON mapper such as fastjson, which JsonUtils uses, fills it by matching keys like
 * assetsTypeItems to setter names, and renaming a pair changes the key it expects. Instances sit
 * in the UserAssets.assets list.
 */
package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;
import java.util.List;

/**
 * AssetsInfo
 * <p/>
 * assetsType 持仓类型
 */

public class AssetsInfo implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 391533457859624756L;

    /**
     * assetsType : 1
     * assetsTypeHoldIncome : 1000
     * assetsTypeItems : [{"assetsGatherId":"100541","assetsGatherIncome":100,"assetsGatherName":"广发新兴基金","sharePrice":1.2345,"sharePriceDate":"2015-02-01","trendUrl":"http://urltotrend","assetsGatherValue":100000,"todayIncome":10,"productClassify":"分级基金","incomeDate":"2016-09-05","assetsGatherTags":[{"tag":"强势","tagStyle":"1","tagType":"1"}],"cumulativeIncomeRate":12}]
     * assetsTypeName : 基金
     * assetsTypeTodayIncome : 10000
     * assetsTypeValue : 100000
     */

    /**
     * 持仓类型
     */
    private int assetsType;

    /**
     * 持仓盈亏
     */
    private double assetsTypeHoldIncome;

    /**
     * 现仓数组
     */
    private List<AssetsGather> assetsTypeItems;

    /**
     * 持仓名称
     */
    private String assetsTypeName;

    /**
     * 今日盈亏
     */
    private double assetsTypeTodayIncome;

    /**
     * 资产总额
     */
    private double assetsTypeValue;

    public int getAssetsType() {
        return assetsType;
    }

    public double getAssetsTypeHoldIncome() {
        return assetsTypeHoldIncome;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes alter this object;
     * it is null when the field was never set.
     */
    public List<AssetsGather> getAssetsTypeItems() {
        return assetsTypeItems;
    }

    public String getAssetsTypeName() {
        return assetsTypeName;
    }

    public double getAssetsTypeTodayIncome() {
        return assetsTypeTodayIncome;
    }

    public double getAssetsTypeValue() {
        return assetsTypeValue;
    }

    public void setAssetsType(int assetsType) {
        this.assetsType = assetsType;
    }

    public void setAssetsTypeHoldIncome(double assetsTypeHoldIncome) {
        this.assetsTypeHoldIncome = assetsTypeHoldIncome;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setAssetsTypeItems(List<AssetsGather> assetsTypeItems) {
        this.assetsTypeItems = assetsTypeItems;
    }

    public void setAssetsTypeName(String assetsTypeName) {
        this.assetsTypeName = assetsTypeName;
    }

    public void setAssetsTypeTodayIncome(double assetsTypeTodayIncome) {
        this.assetsTypeTodayIncome = assetsTypeTodayIncome;
    }

    public void setAssetsTypeValue(double assetsTypeValue) {
        this.assetsTypeValue = assetsTypeValue;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
