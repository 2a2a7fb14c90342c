/*
 * Declares the fund request operations of a task-based business object, each taking a listener for
 * typed results and returning an IntegerToken, plus the command templates those requests are built
 * from. The templates are format strings whose %s slots are filled in order, mostly with a fund
 * code and sometimes a date.
 */
package wind.engine.f5.fund.manage.interf;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import wind.engine.f5.fund.model.FeeRate;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundManagerInfo;
import wind.engine.f5.fund.model.FundRanking;
import wind.engine.f5.fund.model.FundRecommendInfo;
import wind.engine.f5.fund.model.FundReturnData;
import wind.engine.f5.fund.model.FundRiskData;
import wind.engine.f5.fund.model.FundStatusInfo;

public interface IFundDao extends IBaseBo {

    /**
     * Two slots, code then date: code c and date d give windCode=[c] date=[d] after the report
     * name.
     */
    public static final String REPORT_COMMAND_FUND_FUNDBASICINFO = "report name=FactSheet2.Fund.FundBasicInformation windCode=[%s] date=[%s]";
    public static final String REPORT_COMMAND_FUND_FUNDPOSITIONINFO = "report name=Misc.QuotationImprove.FundPositionInfo windCode=[%s]";
    public static final String REPORT_COMMAND_FUND_FUNDRATINGKLINE = "report name=Misc.QuotationImprove.FundRatingForKLine windCode=[%s]";
    /**
     * Has one slot only: the three function calls are literal text, and the fund code fills the
     * trailing windCode bracket.
     */
    public static final String REPORT_COMMAND_FUND_FUNDTYPE = "matrix2 functions=f_inner_fundtype(windcode,1);f_inner_fundtype(windcode,2);f_inner_fundtype(windcode,3) windCode=[%s]";
    /**
     * Single slot for the code; the type and the requested column list are fixed text, so changing
     * the returned columns means editing this string.
     */
    public static final String REPORT_COMMAND_FUND_MANAGER = "report name=Misc.FinancingMaster.FundManagerInfoOfMoneyMaster windCode=[%s] type=[3] showcolumnname=[_fundManagerId,_fundManagerName,_positionDate,_sex,_age,_educationBackground,_investManagerYearLimit,_incumbentAnnualReturn,_thisYearReturn,_threeMonthReturn,_sixMonthReturn,_oneYearReturn,_twoYearReturn,_threeYearReturn,_incumbentReturn,_resume]";
    public static final String REPORT_COMMAND_FUND_RANKINGCONSTRAST = "report name=FactSheet2.Fund.FundAnnualReturnComplicatedTable  windCode=[%s] date=[%s]";
    /**
     * Code then end date; dateNumber is fixed at 1.
     */
    public static final String REPORT_COMMAND_FUND_RISKANALYSIS = "report name=FactSheet2.Fund.FundRiskAnalysisProfitWithoutMoneyMarket windCode=[%s]  endDate=[%s]  dateNumber=[1]";
    public static final String REPORT_COMMAND_MONEYFUND_RISKANALYSIS = "report name=FactSheet2.Fund.FundRiskAnalysisOfMoneyMarketSimply windCode=[%s] endDate=[%s]";


    public abstract IntegerToken getFundBuyInfo(String windCode, BaseRequestListListener<FeeRate> callback);

    public abstract IntegerToken getFundGrade(String windCode, BaseRequestListListener<FundExponentData> callback);

    public abstract IntegerToken getFundInfo(String windCode, BaseRequestListListener<FundExponentData> callback);

    /**
     * Array form: several codes go out in one request, and their results come back through one
     * listener.
     */
    public abstract IntegerToken getFundRecommendInfo(String[] windCodes, BaseRequestListListener<FundRecommendInfo> callback);

    public abstract IntegerToken getFundRiskInfo(String windCode, String reportDate, BaseRequestListListener<FundRiskData> callback);

    public abstract IntegerToken getFundStatusInfo(String[] windCodes, BaseRequestListListener<FundStatusInfo> callback);

    public abstract IntegerToken getFundType(String windCode, BaseRequestListListener<FundExponentData> callback);

    public abstract IntegerToken getMonetaryFundRiskInfo(String windCode, String reportDate, BaseRequestListListener<FundReturnData> callback);

    public abstract IntegerToken getRankingConstrast(String windCode, String reportDate, BaseRequestListListener<FundRanking> callback);

    public abstract IntegerToken reqManagers(String windCode, BaseRequestListListener<FundManagerInfo> callback);
}
