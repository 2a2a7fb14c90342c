package wind.engine.f5.brokage.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * One broker fund by its code (ISecuritiesTraderDaoImplV.REPORT_COMMAND_BROKAGE_ALL_AD) with its
 * return columns; rows read under REPORT_BROKAGE_ALL_AD_TYPE.
 */
class FilterTradeTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final BaseRequestListListener<?> listener;
    private final String windCode;

    FilterTradeTask(BaseBo bo, BaseRequestListListener<?> listener, String windCode) {
        this.bo = bo;
        this.listener = listener;
        this.windCode = windCode;
    }

    @Override
    public String getReportCommand() {
        return bo.dealCommandSortAndPage(ISecuritiesTraderDaoImplV.REPORT_COMMAND_BROKAGE_ALL_AD_SUBFIELD,
                String.format(ISecuritiesTraderDaoImplV.REPORT_COMMAND_BROKAGE_ALL_AD, windCode), null, null, null);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandlerForCloud(listener, BrokageDaoImpl.REPORT_BROKAGE_ALL_AD_TYPE);
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
