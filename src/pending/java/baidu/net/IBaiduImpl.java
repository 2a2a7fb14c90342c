/*
 * Implements the registration call by wrapping the data, listener and log in a RegisterOperation
 * and passing it to the inherited dealSkyOperation, whose IntegerToken is returned as is. The
 * RequestContext given to the constructor goes straight to BaseBo.
 */
package baidu.net;

import log.OperationLog;

import net.context.RequestContext;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

public class IBaiduImpl extends BaseBo implements IBaiduDao {
    public static final int SERIALCODE_FUNDINFO = 1;
    public static final int SERIALCODE_BUYINFO = 2;
    public static final int SERIALCODE_GRADE = 3;
    public static final int SERIALCODE_FUNDTYPE = 4;
    public IBaiduImpl(RequestContext requestContext) {
        super(requestContext);
    }
    @Override
    public IntegerToken sendRegister(BaiduRegister data, BaseRequestObjectListener<BaiduRegisterResponse> listener, OperationLog operationLog) {
        return dealSkyOperation(new RegisterOperation(this, data, listener, operationLog));
    }

}
