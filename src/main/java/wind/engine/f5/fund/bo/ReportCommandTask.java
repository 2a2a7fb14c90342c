package wind.engine.f5.fund.bo;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.listener.BaseRequestListener;
import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import net.renvatec.model.request.DefaultApp1301Command3001SkyData;
import net.renvatec.processor.BaseBo;

/**
 * A caller-built report or matrix command sent as it is; a list listener gets the table rows,
 * any other listener the reply as text.
 */
class ReportCommandTask extends DefaultApp1301Command3001SkyData {
    private final BaseBo bo;
    private final String command;
    private final BaseRequestListener listener;

    ReportCommandTask(BaseBo bo, String command, BaseRequestListener listener) {
        this.bo = bo;
        this.command = command;
        this.listener = listener;
    }

    @Override
    public String getReportCommand() {
        return command;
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
