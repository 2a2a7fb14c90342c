package baidu.net;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;

import java.util.List;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import wind.push.net.PushRegisterReq;
import wind.push.net.PushRegisterResp;

/**
 * The Sky push registration (app class 1807, command 2105): the device's PushRegisterReq is the
 * only payload item, and the reply is read as one PushRegisterResp for the listener.
 */
public class RegisterOperation implements RequestSkyData {
    public final BaseBo bo;
    public final PushRegisterReq data;
    public final BaseRequestObjectListener<PushRegisterResp> listener;
    public final ValueHolder operationLog;

    public RegisterOperation(BaseBo bo, PushRegisterReq data, BaseRequestObjectListener<PushRegisterResp> listener,
            ValueHolder operationLog) {
        this.bo = bo;
        this.data = data;
        this.listener = listener;
        this.operationLog = operationLog;
    }

    @Override
    public int getAppClass() {
        return 1807;
    }

    @Override
    public int getCommandId() {
        return 2105;
    }

    @Override
    public List<?> reqeustData() {
        return CommonUtil.add(data);
    }

    @Override
    public RequestCallback getListener() {
        return bo.new DefaultSkyCallbackHandler<PushRegisterResp>(listener) {
        };
    }

    @Override
    public ValueHolder getSkylog() {
        return operationLog;
    }
}
