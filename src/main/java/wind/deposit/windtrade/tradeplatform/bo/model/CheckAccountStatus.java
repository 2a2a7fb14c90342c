package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Reply to the certificate check: status 0 = no account yet, 2 = an account exists (its reserved phone in mobilePhone).
 */
public class CheckAccountStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public String mobilePhone;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
