package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * One day of the income graphs: the date, that day's income and the total income up to it.
 */
public class IncomeGraphInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String incomeDate;
    private double todayIncome;
    private double totalIncome;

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

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
}
