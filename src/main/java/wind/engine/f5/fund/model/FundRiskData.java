package wind.engine.f5.fund.model;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/** Risk figures of a fund or of its peer group (a row whose code is not the fund's). */
public class FundRiskData implements Serializable, CloudSerialList {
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

    /** A row of the risk analysis report (FundDaoImpl.getFundRiskInfo): code, return, deviation, downside risk, Sharpe, alpha, beta. */
    @Override
    public void serial(List<String> row, int index) {
        fundCode = row.get(0);
        returnRate = row.get(1);
        deviation = row.get(2);
        downRisk = row.get(3);
        sharpe = row.get(4);
        alpha = row.get(5);
        beta = row.get(6);
    }
}
