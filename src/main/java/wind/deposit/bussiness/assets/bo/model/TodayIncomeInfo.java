package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * One day of the today-income list (R_GET_TODAY_INCOME_LIST): the date and that day's income.
 */
public class TodayIncomeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String incomeDate;
    private double todayIncome;

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }
}
