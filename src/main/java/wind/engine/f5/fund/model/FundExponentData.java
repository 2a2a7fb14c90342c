package wind.engine.f5.fund.model;

import java.util.List;

import net.renvatec.interf.CloudSerialList;
import wind.engine.f5.fund.bo.NetFundDaoImpl;
import wind.engine.f5.fund.manage.impl.FundDaoImpl;

/** A fund with its returns, this year's earnings, scale and fees, as the F5 pages show them. */
public class FundExponentData extends FundInfo implements CloudSerialList {
    private static final long serialVersionUID = 1L;
    /** 阶段收益率 */
    public ExponentRate exponentRate;
    /** 今年以来收益率 */
    public String yearEarnings;
    /** 今年以来涨跌 */
    public String thisYearAD;
    /** 最新规模(亿元) */
    public String lasestScale;
    /** 费率 */
    public FundFeeRate rate;

    /** 货币市场型基金 */
    public boolean isCurrencyFund() {
        return fundType != null && fundType.indexOf("货币市场型") != -1;
    }

    /**
     * A row of the basic-information report (FundDaoImpl.SERIALCODE_FUNDINFO: code, name, type,
     * founding day, issuer, scale, then the buy terms) or of the single-fund returns
     * (NetFundDaoImpl.REPORT_COMMAND_FUND_TYPE_SINGLEFUND: its SUBFIELD columns).
     */
    @Override
    public void serial(List<String> row, int index) {
        windCode = row.get(0);
        name = row.get(1);
        if (index == FundDaoImpl.SERIALCODE_FUNDINFO) {
            fundType = row.get(2);
            establishingDate = row.get(3);
            issueOrganization = row.get(4);
            lasestScale = row.get(5);
        } else if (index == NetFundDaoImpl.REPORT_COMMAND_FUND_TYPE_SINGLEFUND) {
            exponentRate = new ExponentRate();
            exponentRate.oneWeek = row.get(2);
            exponentRate.oneMonth = row.get(3);
            exponentRate.threeMonth = row.get(4);
            exponentRate.sixMonth = row.get(5);
            exponentRate.oneYear = row.get(6);
        }
    }

    /** Period returns in percent. */
    public static class ExponentRate implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public String oneWeek;
        public String oneMonth;
        public String threeMonth;
        public String sixMonth;
        public String oneYear;
        public String threeYear;
        public String fiveYear;
        /** 成立以来 */
        public String sinceInception;
    }
}
