/*
 * Declares the two push calls; each takes a request and a listener typed to its response class and
 * returns an IntegerToken, and registration also takes a log object.
 */
package push.net;

import skylog.SkyLog;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

/**
 * Push业务对应的INet接口
 *
 */
public interface ICloudPushDao extends IBaseBo {

    IntegerToken getPushChannel(final PushChannelReq request,
                                   final BaseRequestObjectListener<PushChannelResp> listener);

    /**
     * 发送注册
     */
    IntegerToken sendRegister(final PushRegisterReq request,
                                 final BaseRequestObjectListener<PushRegisterResp> listener, final SkyLog skylog);
}
