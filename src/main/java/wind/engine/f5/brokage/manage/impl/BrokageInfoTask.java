package wind.engine.f5.brokage.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import wind.engine.f5.brokage.manage.interf.IBrokageDao;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The basic information of one broker product on a date (IBrokageDao.REPORT_COMMAND_FUND_FUNDBASICINFO).
 */
class BrokageInfoTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;
    private final String date;

    BrokageInfoTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode, String date) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
        this.date = date;
    }

    @Override
    public String getReportCommand() {
        return String.format(IBrokageDao.REPORT_COMMAND_FUND_FUNDBASICINFO, windCode, date);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, BrokageDaoImpl.SERIALCODE_BROKAGEINFO);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
