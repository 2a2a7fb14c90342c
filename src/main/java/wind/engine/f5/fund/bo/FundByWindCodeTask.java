package wind.engine.f5.fund.bo;

import net.renvatec.impl.BaseRequestListListener;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * One fund out of the fund filter (NetFundDaoImpl.REPORT_COMMAND_FUND_FILTER) by its code, with the
 * single-fund columns, rows read under REPORT_COMMAND_FUND_TYPE_SINGLEFUND.
 */
class FundByWindCodeTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;

    FundByWindCodeTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(NetFundDaoImpl.REPORT_COMMAND_FUND_SINGLEFUND_SUBFIELD,
                String.format(NetFundDaoImpl.REPORT_COMMAND_FUND_FILTER, "", "windcode=[" + windCode + "]"), null, null, null);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, NetFundDaoImpl.REPORT_COMMAND_FUND_TYPE_SINGLEFUND);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
