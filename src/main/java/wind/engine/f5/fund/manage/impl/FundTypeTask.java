package wind.engine.f5.fund.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import wind.engine.f5.fund.manage.interf.IFundDao;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The fund-type matrix (IFundDao.REPORT_COMMAND_FUND_FUNDTYPE) of one fund, rows read under
 * FundDaoImpl.SERIALCODE_FUNDTYPE.
 */
class FundTypeTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;

    FundTypeTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
    }

    @Override
    public String getReportCommand() {
        return String.format(IFundDao.REPORT_COMMAND_FUND_FUNDTYPE, windCode);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, FundDaoImpl.SERIALCODE_FUNDTYPE);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
