/*
 * Holds one fund's display data as a serializable bean: name, code, type, net value, date, rating
 * and return figures over several periods. Every field except the int rating is a string. The only
 * logic is isFundBuyable, which reads purchaseState through its getter and treats just the exact
 * string "1" as buyable.
 */
package wind.deposit.bussiness.assets.favorite.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FavoriteDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of instances stable across builds;
     * changing it makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 3479585999230471236L;
    /**
     * The return and yield figures are held as strings exactly as assigned. Nothing in this class
     * parses or validates them, so number formatting and empty values are left to callers.
     */
    public String annualyeild;
    public String benifitToNow;
    public String fundType;
    public String latest3MonthBenifit; // 近三个月收益率
    public String latest6MonthBenifit; // 近六个月收益率
    public String latestMonthBenifit; // 近一个月收益率
    public String latestUnit; // 最新单位净值
    public String latestWeekBenifit; // 近一周收益率
    public String latestYearBenifit; // 近12个月收益率
    public String mmfAnnualizedYield;
    public String mmfUnityield; // 万份收益
    public String navdate; // 净值日期
    public String purchaseState;
    public String rate;
    /**
     * As an int, rating reads 0 when never set, so callers cannot tell an unset rating from a zero
     * one.
     */
    public int rating; // 评级
    public String thisYearBenifit; // 今年以来收益率
    public String windCode; // 代码
    public String windName; // 简称

    public String getAnnualyeild() {
        return annualyeild;
    }

    public String getBenifitToNow() {
        return benifitToNow;
    }

    public String getFundType() {
        return fundType;
    }

    public String getLatest3MonthBenifit() {
        return latest3MonthBenifit;
    }

    public String getLatest6MonthBenifit() {
        return latest6MonthBenifit;
    }

    public String getLatestMonthBenifit() {
        return latestMonthBenifit;
    }

    public String getLatestUnit() {
        return latestUnit;
    }

    public String getLatestWeekBenifit() {
        return latestWeekBenifit;
    }

    public String getLatestYearBenifit() {
        return latestYearBenifit;
    }

    public String getMmfAnnualizedYield() {
        return mmfAnnualizedYield;
    }

    public String getMmfUnityield() {
        return mmfUnityield;
    }

    public String getNavdate() {
        return navdate;
    }

    public String getPurchaseState() {
        return this.purchaseState;
    }

    public String getRate() {
        return rate;
    }

    public int getRating() {
        return rating;
    }

    public String getThisYearBenifit() {
        return thisYearBenifit;
    }

    public String getWindCode() {
        return windCode;
    }

    public String getWindName() {
        return windName;
    }

    /**
     * Returns true only when purchaseState is exactly "1". Null and "" fail the TextUtils.isEmpty
     * test, and any other value, such as "0" or " 1", fails equals. The isEmpty test runs first,
     * so equals is never called on a null state.
     */
    public boolean isFundBuyable() {
        String purchaseState = getPurchaseState();
        return !TextUtils.isEmpty(purchaseState) && purchaseState.equals("1");
    }

    public void setAnnualyeild(String annualyeild) {
        this.annualyeild = annualyeild;
    }

    public void setBenifitToNow(String benifitToNow) {
        this.benifitToNow = benifitToNow;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setLatest3MonthBenifit(String latest3MonthBenifit) {
        this.latest3MonthBenifit = latest3MonthBenifit;
    }

    public void setLatest6MonthBenifit(String latest6MonthBenifit) {
        this.latest6MonthBenifit = latest6MonthBenifit;
    }

    public void setLatestMonthBenifit(String latestMonthBenifit) {
        this.latestMonthBenifit = latestMonthBenifit;
    }

    public void setLatestUnit(String latestUnit) {
        this.latestUnit = latestUnit;
    }

    public void setLatestWeekBenifit(String latestWeekBenifit) {
        this.latestWeekBenifit = latestWeekBenifit;
    }

    public void setLatestYearBenifit(String latestYearBenifit) {
        this.latestYearBenifit = latestYearBenifit;
    }

    public void setMmfAnnualizedYield(String mmfAnnualizedYield) {
        this.mmfAnnualizedYield = mmfAnnualizedYield;
    }

    public void setMmfUnityield(String mmfUnityield) {
        this.mmfUnityield = mmfUnityield;
    }

    public void setNavdate(String navdate) {
        this.navdate = navdate;
    }

    /**
     * Setting this to "1" is the only way to make isFundBuyable return true.
     */
    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setThisYearBenifit(String thisYearBenifit) {
        this.thisYearBenifit = thisYearBenifit;
    }

    public void setWindCode(String windCode) {
        this.windCode = windCode;
    }

    public void setWindName(String windName) {
        this.windName = windName;
    }
}
