package wind.engine.f5.fund.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import wind.engine.f5.fund.manage.interf.IFundDao;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The basic-information report (IFundDao.REPORT_COMMAND_FUND_FUNDBASICINFO) of one fund on a
 * date (yyyyMMdd), rows read under FundDaoImpl.SERIALCODE_BUYINFO.
 */
class FundBuyInfoTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;
    private final String date;

    FundBuyInfoTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode, String date) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
        this.date = date;
    }

    @Override
    public String getReportCommand() {
        return String.format(IFundDao.REPORT_COMMAND_FUND_FUNDBASICINFO, windCode, date);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, FundDaoImpl.SERIALCODE_BUYINFO);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
