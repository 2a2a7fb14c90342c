package wind.deposit.bussiness.product.manager.bo;

import net.renvatec.impl.BaseRequestListListener;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.fund.bo.NetFundDaoImpl;

/**
 * The latest and previous day's unit value and yield of the funds IDs, in YearRate's column order.
 * The code names no report for it, so it asks the fund filter (NetFundDaoImpl.REPORT_COMMAND_FUND_FILTER)
 * for those codes with YearRate's fields as columns.
 */
class InterestIncomeTask extends DefaultApp1301Command3001SkyData {
    static final String YEAR_RATE_SUBFIELD =
            "_windCode,templateId,_fundName,_fundType,_yesterdayUnit,_latestUnit,_yesterdayMmfAnnualizedYield,_mmfAnnualizedYield";
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String clause;

    InterestIncomeTask(BaseBo bo, BaseRequestListListener<?> listener, String[] IDs) {
        this(bo, listener, IDs, "");
    }

    InterestIncomeTask(BaseBo bo, BaseRequestListListener<?> listener, String[] IDs, String extra) {
        this.bo = bo;
        this.listener = listener;
        this.clause = "windcode=[" + (IDs == null ? "" : String.join(",", IDs)) + "]" + extra;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(YEAR_RATE_SUBFIELD, String.format(NetFundDaoImpl.REPORT_COMMAND_FUND_FILTER, "", clause), null, null, null);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
