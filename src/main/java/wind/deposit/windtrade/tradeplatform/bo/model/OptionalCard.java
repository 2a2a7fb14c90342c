package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * A card the user already holds with another channel, offered for a new account.
 */
public class OptionalCard implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bankID;
    public String bankName;
    public String cardNo;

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
