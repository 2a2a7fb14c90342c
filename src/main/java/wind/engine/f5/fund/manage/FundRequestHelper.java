package wind.engine.f5.fund.manage;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.InterfaceFactory;

import wind.engine.f5.fund.bo.F5BaseXmlBo;
import wind.engine.f5.fund.bo.IF5BaseXmlBo;
import wind.engine.f5.fund.model.ReportRow;

/**
 * The return curves of the fund pages: a fund's or an index's return since the first day, day by
 * day from startDate to endDate (yyyyMMdd), one row per day (date yyyy-MM-dd, code, return in
 * percent). The code names no report for it; the name below is the one the stand-in
 * server knows.
 */
public class FundRequestHelper {
    public static final String REPORT_COMMAND_RETURN_TREND = "report name=Misc.QuotationImprove.ReturnTrend windCode=[%s] startDate=[%s] endDate=[%s]";

    private static final FundRequestHelper INSTANCE = new FundRequestHelper();

    public static FundRequestHelper getInstance() {
        return INSTANCE;
    }

    public IntegerToken requestData(String windCode, String startDate, String endDate, BaseRequestListListener<ReportRow> callback) {
        IF5BaseXmlBo bo = InterfaceFactory.getInterface(IF5BaseXmlBo.class, F5BaseXmlBo.class, null);
        return bo.sendRequest(String.format(REPORT_COMMAND_RETURN_TREND, windCode, startDate, endDate), callback);
    }
}
