package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * Reply to a card verification request: the order the SMS code or ChinaPay signing refers to.
 */
public class VerifyBankCardRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String merchantOrderId;
    public String txtraceno;

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public String getTxtraceno() {
        return txtraceno;
    }

    public void setTxtraceno(String txtraceno) {
        this.txtraceno = txtraceno;
    }
}
