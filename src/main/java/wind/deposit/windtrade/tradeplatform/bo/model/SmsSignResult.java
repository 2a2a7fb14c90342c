package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Reply of the trade-password SMS commands: the order the next call refers to.
 */
public class SmsSignResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String reqOrderId;

    public String getReqOrderId() {
        return reqOrderId;
    }

    public void setReqOrderId(String reqOrderId) {
        this.reqOrderId = reqOrderId;
    }
}
