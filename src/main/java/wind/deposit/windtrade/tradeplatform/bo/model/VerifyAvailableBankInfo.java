/*
 * Carries the ID of one bound bank card in a public int field with a getter and setter.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

public class VerifyAvailableBankInfo {

    public int bindCardID;

    public int getBindCardID() {
        return bindCardID;
    }

    public void setBindCardID(int bindCardID) {
        this.bindCardID = bindCardID;
    }
}
