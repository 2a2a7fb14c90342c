package wind.engine.f5.finance.manage.impl;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;
import wind.engine.f5.finance.manage.interf.IFinanceDao;

/**
 * The bank products of a profit type and state on sale between two dates
 * (IFinanceDao.FINANCE_PRODUCTLIST_COMMAND), list rows.
 */
class FinanceListRequest extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String startDate;
    private final String endDate;
    private final String profitType;
    private final String productState;

    FinanceListRequest(BaseBo bo, BaseRequestListListener<?> listener, String startDate, String endDate, String profitType, String productState) {
        this.bo = bo;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        this.profitType = profitType;
        this.productState = productState;
    }

    @Override
    public String getReportCommand() {
        return String.format(IFinanceDao.FINANCE_PRODUCTLIST_COMMAND, startDate, endDate, profitType, productState);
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
