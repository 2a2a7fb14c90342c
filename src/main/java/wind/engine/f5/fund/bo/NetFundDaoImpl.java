/*
 * Implements the lookup by code: getFundByWindCode wraps the callback and code in a
 * FundByWindCodeTask, hands it to the inherited dealSkyOperation and returns its token. The class
 * also holds report command templates, field lists and integer type codes as public constants.
 */
package wind.engine.f5.fund.bo;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.fund.model.FundExponentData;

public class NetFundDaoImpl extends BaseBo
    implements INetFundDaoBase
{

    public static final String REPORT_COMMAND_FUND_CURRENCY_SUBFIELD = "_windCode,_fundName,_mmfAnnualizedYield,_mmfUnityield,_totalNum";
    /**
     * Format template with two slots: the sector text goes inside the brackets and the second
     * value is appended after a space, so format("a", "b=[c]") gives "... sector=[a] b=[c]".
     */
    public static final String REPORT_COMMAND_FUND_FILTER = "report name=Misc.FinancingMaster.FundBasicInfoConditionSelect sector=[%s] %s";
    public static final String REPORT_COMMAND_FUND_NORMAL_SUBFIELD = "_windCode,_fundName,_thisYearBenifit,_latestWeekBenifit,_latestMonthBenifit,_latest3MonthBenifit,_latestYearBenifit,_latestUnit,_fundType,_totalNum,_mmfAnnualizedYield,_mmfUnityield";
    public static final String REPORT_COMMAND_FUND_SINGLEFUND_SUBFIELD = "_windCode,_fundName,_latestWeekBenifit,_latestMonthBenifit,_latest3MonthBenifit,_latest6MonthBenifit,_latestYearBenifit,_mmfAnnualizedYield,_mmfUnityield,_annualyeild";
    public static final int REPORT_COMMAND_FUND_TYPE = 17;
    public static final int REPORT_COMMAND_FUND_TYPE_CURRENCY = 19;
    public static final int REPORT_COMMAND_FUND_TYPE_NORMAL = 18;
    public static final int REPORT_COMMAND_FUND_TYPE_SINGLEFUND = 20;

    public NetFundDaoImpl(BaseHandle protocolContext)
    {
        super(protocolContext);
    }

    @Override
    public IntegerToken getFundByWindCode(BaseRequestListListener<FundExponentData> callback, String windCode)
    {
        return dealSkyOperation(new FundByWindCodeTask(this, callback, windCode));
    }
}
