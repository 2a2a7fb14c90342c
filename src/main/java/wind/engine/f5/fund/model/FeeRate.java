package wind.engine.f5.fund.model;

import java.io.Serializable;

/** Buy information of a product: start amount and fee ranges in percent. */
public class FeeRate implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 起购金额(元) */
    public String startAmount;
    public String manageFeeRate;
    public String delegateFeeRate;
    public String buyPayRateLow;
    public String buyPayRateHigh;
    public String buyBackRateLow;
    public String buyBackRateHigh;
    public String totalFeeRateLow;
    public String totalFeeRateHigh;
}
