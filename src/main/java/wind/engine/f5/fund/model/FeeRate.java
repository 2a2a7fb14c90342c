package wind.engine.f5.fund.model;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** Buy information of a product: start amount and fee ranges in percent. */
public class FeeRate implements Serializable, CloudSerialList {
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

    /**
     * The buy terms of a basic-information row (FundDaoImpl.SERIALCODE_BUYINFO), from its seventh
     * cell: start amount, management and custody fees, subscription, purchase and redemption ranges.
     */
    @Override
    public void serial(List<String> row, int index) {
        startAmount = row.get(6);
        manageFeeRate = row.get(7);
        delegateFeeRate = row.get(8);
        buyPayRateLow = row.get(9);
        buyPayRateHigh = row.get(10);
        totalFeeRateLow = row.get(11);
        totalFeeRateHigh = row.get(12);
        buyBackRateLow = row.get(13);
        buyBackRateHigh = row.get(14);
    }
}
