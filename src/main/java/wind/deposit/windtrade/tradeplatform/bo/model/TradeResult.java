/*
 * Holds a trade's confirm day and redeem-account day as strings; XmlField binds each public field
 * to the XML element named in its lable, and the accessors read and write those same fields.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import wind.deposit.xmlbo.xml.XmlField;

public class TradeResult {
    @XmlField(lable = "ConfirmDay")
    public String confirmDay;
    @XmlField(lable = "RedeemAccountDay")
    public String redeemAccountDay;

    public String getConfirmDay() {
        return confirmDay;
    }
    public String getRedeemAccountDay() {
        return redeemAccountDay;
    }
    public void setConfirmDay(String confirmDay) {
        this.confirmDay = confirmDay;
    }
    public void setRedeemAccountDay(String redeemAccountDay) {
        this.redeemAccountDay = redeemAccountDay;
    }
}
