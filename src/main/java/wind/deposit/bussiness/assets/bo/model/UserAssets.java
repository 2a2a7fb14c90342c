/*
 * Aggregates a user's holdings: total value, today's income, held income, and the list of
 * AssetsInfo entries, one per category. It is filled through bean setters by property name and
 * held in UserAssetsInfo as userAssets.
 */
package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;
import java.util.List;

/**
 * UserAssets
 *
 */

public class UserAssets implements Serializable {

    /**
     * assetTodayIncome : 10000
     * assets : [{"assetsType":1,"assetsTypeHoldIncome":1000,"assetsTypeItems":[{"assetsGatherId":"100541","assetsGatherIncome":100,"assetsGatherName":"广发新兴基金","assetsGatherTags":[{"tag":"强势","tagStyle":"red","tagType":"1"}],"assetsGatherValue":100000,"cumulativeIncomeRate":12,"incomeDate":"2016-09-05","productClassify":"分级基金","sharePrice":1.2345,"sharePriceDate":"2015-02-01","todayIncome":10,"trendUrl":"http://urltotrend"}],"assetsTypeName":"","assetsTypeTodayIncome":10000,"assetsTypeValue":100000}]
     * assetsHoldIncome : 200000
     * assetsValue : 200000
     */
    private static final long serialVersionUID = -7319790089966480805L;
    /**
     * 持仓资产（不含三方）
     */
    private double assetsValue;

    /**
     * 今日收益.
     */
    private double assetTodayIncome;

    /**
     * 持仓收益
     */
    private double assetsHoldIncome;

    /**
     * 持仓列表
     */
    private List<AssetsInfo> assets;

    /**
     * This getter drops the "s" that the other asset fields use, so the property and its JSON key
     * are assetTodayIncome, which matches the sample above.
     */
    public double getAssetTodayIncome() {
        return assetTodayIncome;
    }

    /**
     * Returns the stored list itself; it is null when no assets key was set, so callers that
     * iterate it must check for null first.
     */
    public List<AssetsInfo> getAssets() {
        return assets;
    }

    public double getAssetsHoldIncome() {
        return assetsHoldIncome;
    }

    public double getAssetsValue() {
        return assetsValue;
    }


    public void setAssetTodayIncome(double assetTodayIncome) {
        this.assetTodayIncome = assetTodayIncome;
    }

    public void setAssets(List<AssetsInfo> assets) {
        this.assets = assets;
    }

    public void setAssetsHoldIncome(double assetsHoldIncome) {
        this.assetsHoldIncome = assetsHoldIncome;
    }

    public void setAssetsValue(double assetsValue) {
        this.assetsValue = assetsValue;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
