package wind.engine.f5.finance.manage.impl;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;
import wind.engine.f5.finance.manage.interf.IFinanceDao;

/**
 * The detail of one bank product (IFinanceDao.FINANCE_DETAILINFO_COMMAND), every FinanceProduct field.
 */
class FinanceInfoRequest extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;

    FinanceInfoRequest(BaseBo bo, BaseRequestListListener<?> listener, String windCode) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
    }

    @Override
    public String getReportCommand() {
        return String.format(IFinanceDao.FINANCE_DETAILINFO_COMMAND, windCode);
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
