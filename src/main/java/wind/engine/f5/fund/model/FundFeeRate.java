package wind.engine.f5.fund.model;

import java.io.Serializable;

/** A fund's fees in percent and its minimum purchase in 元. */
public class FundFeeRate implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 起购金额 */
    public String minPurchase;
    /** 销售服务费 */
    public String serviceRate;
    public String purchaseRateMin;
    public String purchaseRateMax;
    public String redeemRateMin;
    public String redeemRateMax;
    public String subscribeRateMin;
    public String subscribeRateMax;
    /** 管理费 */
    public String manageRate;
    /** 托管费 */
    public String custodyRate;
}
