/*
 * Carries a user's overall holding summary: income totals, the net value date, the position and
 * unfinished task counts, and cityVaule. It is a plain bean filled through its setters and held in
 * UserAssetsInfo as userHoldStatus.
 */
package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * HolderStatus
 */

public class HolderStatus implements Serializable {
    /**
     * holdIncome : 10
     * netValueDate : 2016-09-05
     * todayIncome : 20
     * totalHoldGatherNum : 10
     * unfinishedTasks : 10
     */
    private static final long serialVersionUID = 5944141438752847062L;
    /**
     * 定时器数量
     */
    private int unfinishedTasks;

    /**
     * 持仓收益
     */
    private double holdIncome;

    /**
     * 净值日期
     */
    private String netValueDate;

    /**
     * 今日/累计收益
     */
    private double todayIncome;

    /**
     *持仓数量
     */
    private int totalHoldGatherNum;

    private double cityVaule;//:  2249116.00,

    /**
     * cityVaule has a getter/setter pair like the other fields, so its property and JSON key are
     * "cityVaule" exactly as spelled, and renaming the pair changes which key fills it.
     */
    public double getCityVaule() {
        return cityVaule;
    }

    public void setCityVaule(double cityVaule) {
        this.cityVaule = cityVaule;
    }

    public double getHoldIncome() {
        return holdIncome;
    }

    /**
     * The date is kept as the raw string it was given; nothing here parses or checks it.
     */
    public String getNetValueDate() {
        return netValueDate;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public int getTotalHoldGatherNum() {
        return totalHoldGatherNum;
    }

    public int getUnfinishedTasks() {
        return unfinishedTasks;
    }

    public void setHoldIncome(double holdIncome) {
        this.holdIncome = holdIncome;
    }

    public void setNetValueDate(String netValueDate) {
        this.netValueDate = netValueDate;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setTotalHoldGatherNum(int totalHoldGatherNum) {
        this.totalHoldGatherNum = totalHoldGatherNum;
    }

    public void setUnfinishedTasks(int unfinishedTasks) {
        this.unfinishedTasks = unfinishedTasks;
    }
}
