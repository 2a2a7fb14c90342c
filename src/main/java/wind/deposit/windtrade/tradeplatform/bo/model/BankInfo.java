package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * A bank the channel can bind cards of.
 */
public class BankInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bankID;
    public String bankName;

    public int getBankID() {
        return bankID;
    }

    public void setBankID(int bankID) {
        this.bankID = bankID;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
