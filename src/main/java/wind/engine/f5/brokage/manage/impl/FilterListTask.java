package wind.engine.f5.brokage.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Sort;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * One page of the broker-fund filter (ISecuritiesTraderDaoImplV.REPORT_COMMAND_QUAN_FILTER: sector,
 * then a clause), sorted, with the filter columns; rows read under REPORT_COMMAND_QUAN_TYPE.
 */
class FilterListTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String sector;
    private final String clause;
    private final Sort[] sorts;
    private final Integer pageNo;
    private final Integer pageRow;

    FilterListTask(BaseBo bo, BaseRequestListListener<?> listener, String sector, String clause, Sort[] sorts, Integer pageNo, Integer pageRow) {
        this.bo = bo;
        this.listener = listener;
        this.sector = sector;
        this.clause = clause;
        this.sorts = sorts;
        this.pageNo = pageNo;
        this.pageRow = pageRow;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(ISecuritiesTraderDaoImplV.REPORT_COMMAND_QUAN_FILTER_SUBFIELD,
                String.format(ISecuritiesTraderDaoImplV.REPORT_COMMAND_QUAN_FILTER, sector, clause), sorts, pageNo, pageRow);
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
