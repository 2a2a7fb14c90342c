package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * One day of the income graph: the date and that day's income.
 */
public class IncomeGraphInfo implements Serializable {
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
