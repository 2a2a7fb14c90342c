package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Signing state of a bound card; signStatus 1 = signed.
 */
public class SignResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int signStatus;

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
