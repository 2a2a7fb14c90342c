package wind.engine.f5.finance.manage.impl;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;
import wind.engine.f5.finance.manage.interf.IFinanceDao;

/**
 * The bank products of the given codes (IFinanceDao.FINANCE_LIST_COMMAND, codes comma-separated in
 * one string), list rows.
 */
class FinanceCodeListRequest extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCodes;

    FinanceCodeListRequest(BaseBo bo, BaseRequestListListener<?> listener, String windCodes) {
        this.bo = bo;
        this.listener = listener;
        this.windCodes = windCodes;
    }

    @Override
    public String getReportCommand() {
        return String.format(IFinanceDao.FINANCE_LIST_COMMAND, windCodes);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, FinanceDaoImpl.SerialCode_List);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
