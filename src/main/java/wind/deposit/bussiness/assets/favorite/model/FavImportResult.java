/*
 * Carries the outcome of a favorites import: two lists of ImportFund entries, one under commonFund
 * and one under currencyFund, plus success and failure counts.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.util.List;

public class FavImportResult {
    public List<ImportFund> commonFund;
    public List<ImportFund> currencyFund;
    /**
     * The counts are separate ints that default to 0 and are not derived from the list sizes, so
     * whoever fills this object must set them itself.
     */
    public int failNum;
    public int successNum;

    public List<ImportFund> getCommonFund() {
        return this.commonFund;
    }

    public List<ImportFund> getCurrencyFund() {
        return this.currencyFund;
    }

    public int getFailNum() {
        return this.failNum;
    }

    public int getSuccessNum() {
        return this.successNum;
    }

    public void setCommonFund(List<ImportFund> list) {
        this.commonFund = list;
    }

    public void setCurrencyFund(List<ImportFund> list) {
        this.currencyFund = list;
    }

    public void setFailNum(int i) {
        this.failNum = i;
    }

    public void setSuccessNum(int i) {
        this.successNum = i;
    }
}
