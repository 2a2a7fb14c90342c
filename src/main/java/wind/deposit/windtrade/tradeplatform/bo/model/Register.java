package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Reply to account opening: the trade account that was opened.
 */
public class Register implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tradeAccount;

    public String getTradeAccount() {
        return tradeAccount;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }
}
