package wind.engine.f5.fund.model;

/** A fund with its returns, this year's earnings, scale and fees, as the F5 pages show them. */
public class FundExponentData extends FundInfo {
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
