package wind.push.net;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import app.sky2.ValueHolder;

/**
 * 推送业务功能
 */
public interface ICloudPushDao extends IBaseBo {



    /**
     * 获取推送通道
     */
    IntegerToken getPushChannel(PushChannelReq req, BaseRequestObjectListener<PushChannelResp> callback);

    /**
     * 推送注册
     */
    IntegerToken sendRegister(PushRegisterReq req, BaseRequestObjectListener<PushRegisterResp> callback,ValueHolder log);

}
