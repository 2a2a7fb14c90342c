package wind.engine.f5.fund.manage.impl;

import net.renvatec.impl.BaseRequestListListener;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The purchase, subscription, plan and discount states of several funds. The code names
 * no report for it; the name below is the one the stand-in server knows, codes comma-separated.
 */
class FundStatusTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final String[] windCodes;
    private final BaseRequestListListener<?> listener;

    FundStatusTask(BaseBo bo, String[] windCodes, BaseRequestListListener<?> listener) {
        this.bo = bo;
        this.windCodes = windCodes;
        this.listener = listener;
    }

    @Override
    public String getReportCommand() {
        return "report name=Misc.FinancingMaster.FundStatusInfo windCodes=[" + android.text.TextUtils.join(",", windCodes) + "]";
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
