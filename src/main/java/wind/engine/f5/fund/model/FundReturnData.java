package wind.engine.f5.fund.model;

import java.io.Serializable;

/** Risk and return figures of a money-market fund or of its peer group. */
public class FundReturnData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fundCode;
    public String returnValue;
    public String deviation;
    public String downRisk;
    public String sharpe;
    /** 风险收益比 */
    public String riskReturn;
}
