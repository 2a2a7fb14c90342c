package baidu.push;

import android.content.Context;

import baidu.util.PushUtils;

import com.selmetix.sky.api.BaseHandle;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.logging.LogHelper2;
import wind.push.net.PushRegisterReq;
import wind.push.net.PushRegisterResp;

/**
 * The server's answer to the device registration sent after a Baidu bind: on success the bound
 * Baidu user id is kept as the bind status (onUnbind clears it); a failure is only logged.
 */
public class RegisterCallback extends BaseRequestObjectListener<PushRegisterResp> {
    public final Context context;
    public final PushRegisterReq register;

    public RegisterCallback(Context context, PushRegisterReq register) {
        this.context = context;
        this.register = register;
    }

    @Override
    public void render(PushRegisterResp data) {
        LogHelper2.logTagged("push", "ONBIND", "register ok, IMUserId=" + (data == null ? "" : data.IMUserId));
        PushUtils.setBindStatus(context, register.bDUserId);
    }

    @Override
    public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
        LogHelper2.logTagged("push", "ONBIND", "register failed: " + error);
    }
}
