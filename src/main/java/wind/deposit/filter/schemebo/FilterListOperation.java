package wind.deposit.filter.schemebo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Sort;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

import wind.engine.f5.brokage.manage.impl.BrokageDaoImpl;

/**
 * One page of the broker-fund filter (ISecuritiesTraderDaoImpl.REPORT_COMMAND_QUAN_FILTER: sector,
 * then the condition), sorted, with the filter columns; rows read under REPORT_COMMAND_QUAN_TYPE.
 */
class FilterListOperation extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String sector;
    private final String condition;
    private final Sort[] sorts;
    private final Integer pageNo;
    private final Integer pageSize;

    FilterListOperation(BaseBo bo, BaseRequestListListener<?> listener, String sector, String condition, Sort[] sorts, Integer pageNo, Integer pageSize) {
        this.bo = bo;
        this.listener = listener;
        this.sector = sector;
        this.condition = condition;
        this.sorts = sorts;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(ISecuritiesTraderDaoImpl.REPORT_COMMAND_QUAN_FILTER_SUBFIELD,
                String.format(ISecuritiesTraderDaoImpl.REPORT_COMMAND_QUAN_FILTER, sector, condition), sorts, pageNo, pageSize);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, BrokageDaoImpl.REPORT_COMMAND_QUAN_TYPE);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
