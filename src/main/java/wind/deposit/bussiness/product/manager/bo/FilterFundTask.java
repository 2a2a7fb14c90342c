package wind.deposit.bussiness.product.manager.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Sort;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.fund.bo.NetFundDaoImpl;

/**
 * One page of the fund filter (NetFundDaoImpl.REPORT_COMMAND_FUND_FILTER: the filter as sector, the sort
 * clause after it), all columns, rows read under REPORT_COMMAND_FUND_TYPE; NormalFundTask and CurrencyFundTask
 * ask the same with their own columns and row type.
 */
class FilterFundTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String filterId;
    private final String sortId;
    private final Sort[] sorts;
    private final int pageNo;
    private final int pageSize;
    private final String columns;
    private final int type;

    FilterFundTask(BaseBo bo, BaseRequestListListener<?> listener, String filterId, String sortId, Sort[] sorts, int pageNo, int pageSize) {
        this(bo, listener, filterId, sortId, sorts, pageNo, pageSize, null, NetFundDaoImpl.REPORT_COMMAND_FUND_TYPE);
    }

    FilterFundTask(BaseBo bo, BaseRequestListListener<?> listener, String filterId, String sortId, Sort[] sorts, int pageNo, int pageSize,
            String columns, int type) {
        this.bo = bo;
        this.listener = listener;
        this.filterId = filterId;
        this.sortId = sortId;
        this.sorts = sorts;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.columns = columns;
        this.type = type;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(columns,
                String.format(NetFundDaoImpl.REPORT_COMMAND_FUND_FILTER, filterId, sortId == null ? "" : sortId), sorts, pageNo, pageSize);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, type);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
