package wind.engine.f5.fund.model;

import java.io.Serializable;

/** Risk figures of a fund or of its peer group (a row whose code is not the fund's). */
public class FundRiskData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fundCode;
    public String returnRate;
    /** 标准差 */
    public String deviation;
    /** 下行风险 */
    public String downRisk;
    public String sharpe;
    public String alpha;
    public String beta;
}
