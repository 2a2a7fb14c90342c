package wind.engine.f5.brokage.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import wind.engine.f5.brokage.manage.interf.IBrokageDao;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The interval returns of one manager up to an end date
 * (IBrokageDao.REPORT_COMMAND_BROKAGE_MANAGERINVEST).
 */
class BrokageManagerInvestTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String fundManagerId;
    private final String endDate;

    BrokageManagerInvestTask(BaseBo bo, BaseRequestListListener<?> listener, String fundManagerId, String endDate) {
        this.bo = bo;
        this.listener = listener;
        this.fundManagerId = fundManagerId;
        this.endDate = endDate;
    }

    @Override
    public String getReportCommand() {
        return String.format(IBrokageDao.REPORT_COMMAND_BROKAGE_MANAGERINVEST, fundManagerId, endDate);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, BrokageDaoImpl.SERIALCODE_BROKAGEMANAGERINVEST);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
