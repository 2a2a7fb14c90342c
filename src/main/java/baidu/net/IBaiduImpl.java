/*
 * Implements the push-registration contract on top of BaseBo. The request context goes to the base
 * class, and each send is passed to the base class's operation runner.
 */
package baidu.net;

import app.sky2.ValueHolder;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.IntegerToken;
import net.renvatec.processor.BaseBo;

import wind.push.net.PushRegisterReq;
import wind.push.net.PushRegisterResp;

public class IBaiduImpl extends BaseBo implements IBaiduDao {
    public static final int SERIALCODE_FUNDINFO = 1;
    public static final int SERIALCODE_BUYINFO = 2;
    public static final int SERIALCODE_GRADE = 3;
    public static final int SERIALCODE_FUNDTYPE = 4;
    public IBaiduImpl(BaseHandle requestContext) {
        super(requestContext);
    }
    @Override
    public IntegerToken sendRegister(PushRegisterReq data, BaseRequestObjectListener<PushRegisterResp> listener, ValueHolder operationLog) {
        // Wraps the request, listener and log holder in a RegisterOperation and returns the token
        // that dealSkyOperation produces for it.
        return dealSkyOperation(new RegisterOperation(this, data, listener, operationLog));
    }

}
