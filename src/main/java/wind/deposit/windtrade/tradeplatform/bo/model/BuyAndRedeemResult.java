/*
 * Serializable result carrying three date strings: trade date, apply date and a description for
 * the estimated date. The fields are public and also have getters and setters, so both routes read
 * and write the same values; serialVersionUID is fixed at 1L.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;


public class BuyAndRedeemResult implements Serializable{

    private static final long serialVersionUID = 1L;
    public String tradeDate;
    public String applyDate;
    public String descriptionForEstimatedDate;

    public String getApplyDate() {
        return applyDate;
    }

    public String getDescriptionForEstimatedDate() {
        return descriptionForEstimatedDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setDescriptionForEstimatedDate(String descriptionForEstimatedDate) {
        this.descriptionForEstimatedDate = descriptionForEstimatedDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
