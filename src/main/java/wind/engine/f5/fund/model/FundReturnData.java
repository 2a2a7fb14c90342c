package wind.engine.f5.fund.model;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** Risk and return figures of a money-market fund or of its peer group. */
public class FundReturnData implements Serializable, CloudSerialList {
    private static final long serialVersionUID = 1L;
    public String fundCode;
    public String returnValue;
    public String deviation;
    public String downRisk;
    public String sharpe;
    /** 风险收益比 */
    public String riskReturn;

    /** A row of the money-market risk report (FundDaoImpl.getMonetaryFundRiskInfo): code, return per 10,000 units, deviation, downside risk, Sharpe, risk-return ratio. */
    @Override
    public void serial(List<String> row, int index) {
        fundCode = row.get(0);
        returnValue = row.get(1);
        deviation = row.get(2);
        downRisk = row.get(3);
        sharpe = row.get(4);
        riskReturn = row.get(5);
    }
}
