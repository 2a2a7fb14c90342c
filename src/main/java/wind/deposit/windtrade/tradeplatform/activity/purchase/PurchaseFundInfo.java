package wind.deposit.windtrade.tradeplatform.activity.purchase;

import java.io.Serializable;

/** Trade limits of a fund in a channel: purchase amounts in yuan, redeem shares. */
public class PurchaseFundInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fundName;
    public String minPurchaseAmount;
    public String maxPurchaseAmount;
    public String minRedeemShare;
    public String maxRedeemShare;
}
