/*
 * Declares the push-device registration call: request data, a typed response listener and an
 * operation log go in, and an IntegerToken comes out.
 */
package baidu.net;

import log.OperationLog;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.interf.IBaseBo;
import net.renvatec.model.IntegerToken;

public interface IBaiduDao extends IBaseBo {

    IntegerToken sendRegister(BaiduRegister data, BaseRequestObjectListener<BaiduRegisterResponse> listener, OperationLog operationLog);
    
}
