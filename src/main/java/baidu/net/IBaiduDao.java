/*
 * Contract for push registration: sendRegister submits a PushRegisterReq, reports the
 * PushRegisterResp to the listener and returns an IntegerToken.
 */
package baidu.net;

import app.sky2.ValueHolder;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

import wind.push.net.PushRegisterReq;
import wind.push.net.PushRegisterResp;

public interface IBaiduDao extends IBaseBo {

    IntegerToken sendRegister(PushRegisterReq data, BaseRequestObjectListener<PushRegisterResp> listener, ValueHolder operationLog);
    
}
