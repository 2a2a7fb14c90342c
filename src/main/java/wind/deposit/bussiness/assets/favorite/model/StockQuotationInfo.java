/*
 * Bundles a list of QuotationInfo index quotes with two int flags, isTradeTime and
 * needShowStockQuotationInfo. IndexView.updateQuotation takes it as input.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;
import java.util.List;

public class StockQuotationInfo implements Serializable {
    public static final long serialVersionUID = -7232322276824361722L;

    public int isTradeTime; // 是否为交易时间
    /**
     * No values for either flag are defined here, and an unset flag reads 0.
     */
    public int needShowStockQuotationInfo;
    /**
     * The accessors keep the same spelling, getQuotaionInfo and setQuotaionInfo.
     */
    public List<QuotationInfo> quotaionInfo; // 大盘指数

    public int getIsTradeTime() {
        return isTradeTime;
    }

    public int getNeedShowStockQuotationInfo() {
        return needShowStockQuotationInfo;
    }

    public List<QuotationInfo> getQuotaionInfo() {
        return quotaionInfo;
    }

    public void setIsTradeTime(int isTradeTime) {
        this.isTradeTime = isTradeTime;
    }

    public void setNeedShowStockQuotationInfo(int needShowStockQuotationInfo) {
        this.needShowStockQuotationInfo = needShowStockQuotationInfo;
    }

    public void setQuotaionInfo(List<QuotationInfo> quotaionInfo) {
        this.quotaionInfo = quotaionInfo;
    }

}
