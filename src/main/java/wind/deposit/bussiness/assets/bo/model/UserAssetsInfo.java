/*
 * Top-level holdings result: a time string, the UserAssets breakdown and the HolderStatus summary.
 * Each part is a separate object set on its own, so either one can stay null when its key is
 * absent while the other is filled.
 */
package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * UserAssetsInfo
 *
 */

public class UserAssetsInfo  implements Serializable {
    private static final long serialVersionUID = 645486473445775033L;
    /**
     * time : 2016-09-05
     * userAssets : [{"assetTodayIncome":10000,"assets":[{"assetsType":1,"assetsTypeHoldIncome":1000,"assetsTypeItems":[{"assetsGatherId":"100541","assetsGatherIncome":100,"assetsGatherName":"广发新兴基金","assetsGatherTags":[{"desc":"10","tag":"强势","tagStyle":"red","tagType":"1"}],"assetsGatherValue":100000,"cumulativeIncomeRate":12,"incomeDate":"2016-09-05","productClassify":"分级基金","sharePrice":1.2345,"sharePriceDate":"2015-02-01","todayIncome":10,"trendUrl":"http://urltotrend"}],"assetsTypeName":"","assetsTypeTodayIncome":10000,"assetsTypeValue":100000}],"assetsHoldIncome":200000,"assetsValue":200000}]
     * userHoldStatus : {"holdIncome":10,"netValueDate":"2016-09-05","todayIncome":20,"totalHoldGatherNum":10,"unfinishedTasks":10}
     */
    /**
     * 时间
     */
    private String time;
    private UserAssets userAssets;

    /**
     * 持仓总览
     */
    private HolderStatus userHoldStatus;

    public String getTime() {
        return time;
    }

    /**
     * Returns the held reference, so changes made through it affect this object.
     */
    public UserAssets getUserAssets() {
        return userAssets;
    }

    public HolderStatus getUserHoldStatus() {
        return userHoldStatus;
    }


    /**
     * time is stored as given, with no parsing.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setUserAssets(UserAssets userAssets) {
        this.userAssets = userAssets;
    }

    public void setUserHoldStatus(HolderStatus userHoldStatus) {
        this.userHoldStatus = userHoldStatus;
    }
}
