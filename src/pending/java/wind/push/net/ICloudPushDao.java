package wind.push.net;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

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
