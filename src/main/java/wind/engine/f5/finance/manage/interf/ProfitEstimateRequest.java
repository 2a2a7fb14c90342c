package wind.engine.f5.finance.manage.interf;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * The profit estimate of one bank product. The code names no report for it and the
 * stand-in serves none under the name below. A list listener gets the table rows.
 */
class ProfitEstimateRequest extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final String windCode;
    private final BaseRequestListener listener;

    ProfitEstimateRequest(BaseBo bo, String windCode, BaseRequestListener listener) {
        this.bo = bo;
        this.windCode = windCode;
        this.listener = listener;
    }

    @Override
    public String getReportCommand() {
        return "report name=Misc.FinancingMaster.ProfitEstimate windCode=[" + windCode + "]";
    }

    @Override
    public RequestCallback getListener() {
        return listener instanceof BaseRequestListListener
                ? bo.new DefaultSkyCallbackHandlerForCloud((BaseRequestListListener) listener)
                : bo.new DefaultSkyCallbackHandler<String>(listener) {
                };
    }

    @Override
    public ValueHolder getSkylog() {
        return null;
    }
}
