package wind.engine.f5.brokage.model;

import wind.engine.f5.fund.model.FeeRate;
import wind.engine.f5.fund.model.FundInfo;

/** A broker asset-management product: issuer, plan, terms, latest net value and fees. */
public class BrokageInfo extends FundInfo {
    private static final long serialVersionUID = 1L;
    /** 管理人 */
    public String company;
    /** 计划类型 */
    public String planType;
    /** 存续期 */
    public String lastingYears;
    public String description;
    /** 开放申购日 */
    public String buyStartDate;
    /** 投资类型 */
    public String investType;
    /** 最新净值 */
    public double latestNet;
    /** 销售状态 */
    public String sellStatus;
    public FeeRate rate;
}
