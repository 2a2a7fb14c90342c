package wind.engine.f5.brokage.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import wind.engine.f5.brokage.manage.interf.IBrokageDao;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The top holdings of one broker product (IBrokageDao.REPORT_COMMAND_BROKAGE_HOLD).
 */
class HoldSecurityTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;

    HoldSecurityTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
    }

    @Override
    public String getReportCommand() {
        return String.format(IBrokageDao.REPORT_COMMAND_BROKAGE_HOLD, windCode);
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
