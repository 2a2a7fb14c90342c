package wind.deposit.bussiness.assets.bo.model;

import java.io.Serializable;

/**
 * One row of the total income list (R_GET_TOTAL_INCOME_LIST): a product type and its income up to a date.
 */
public class TotalIncomeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String productTypeName;
    private String incomeDate;
    private double totalIncome;

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
}
