package wind.engine.f5.finance.manage.impl;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Sort;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * One sorted page of the bank-product filter (FinanceDaoImpl.REPORT_COMMAND_BANK_FILTER: the profit
 * type as sector, then the product state) with the filter columns, list rows.
 */
class FinanceFilterRequest extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String profitType;
    private final String productState;
    private final Sort[] sorts;
    private final Integer pageIndex;
    private final Integer pageSize;

    FinanceFilterRequest(BaseBo bo, BaseRequestListListener<?> listener, String profitType, String productState, Sort[] sorts, Integer pageIndex, Integer pageSize) {
        this.bo = bo;
        this.listener = listener;
        this.profitType = profitType;
        this.productState = productState;
        this.sorts = sorts;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(FinanceDaoImpl.REPORT_COMMAND_BANK_SUBFIELD,
                String.format(FinanceDaoImpl.REPORT_COMMAND_BANK_FILTER, profitType, "productState=[" + productState + "]"),
                sorts, pageIndex, pageSize);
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
