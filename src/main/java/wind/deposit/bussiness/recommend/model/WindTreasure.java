/*
 * Data holder for a recommended product, adding recommendation, purchase, redemption, risk,
 * hot-sale, money-market yield, profit-list and tag fields to the fund data it extends, and
 * deciding currency-fund status from the inherited fund type.
 */
package wind.deposit.bussiness.recommend.model;

import java.util.List;

import wind.engine.f5.fund.model.FundExponentData;

/**
 * 风云宝
 */
public class WindTreasure extends FundExponentData
{
    private static final long serialVersionUID = 1L;

    public String recommendDesc;
    public String purchaseMin;
    public String redeemDays;
    public String riskLevel;
    public String isRecommend;
    /** 是否热销产品 0否 1是 */
    public String isHot;
    /** 热销产品描述 */
    public String hotDesc;
    public String mmfUnityield;
    
    /** 货币基金年化收益率 */
    public String mmfAnnualizedyield;
    
    
    public String navUnit;
    /** 风云宝收益 */
    public List<ProfitFilterItem> profitFilterList;
    /** 标签 */
    public List<SellingPoints> SellingPointList;
    /** 基金名称 */
    public String fundFullName;

    /** 基金收益 */
    public String navAdjustedreturn_org;

    @Override
    public boolean isCurrencyFund()
    {
        // A null fundType is not a currency fund; only the code "1", compared ignoring case,
        // counts as one.
        return fundType != null && fundType.equalsIgnoreCase("1");
    }

}
