package wind.engine.f5.fund.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import wind.engine.f5.fund.manage.interf.IFundDao;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The risk analysis of a money-market fund (IFundDao.REPORT_COMMAND_MONEYFUND_RISKANALYSIS) up to an
 * end date.
 */
class MonetaryFundRiskTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;
    private final String reportDate;

    MonetaryFundRiskTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode, String reportDate) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
        this.reportDate = reportDate;
    }

    @Override
    public String getReportCommand() {
        return String.format(IFundDao.REPORT_COMMAND_MONEYFUND_RISKANALYSIS, windCode, reportDate);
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
