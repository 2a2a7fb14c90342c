/*
 * Sends trade commands through a trade business object built for a given handle. sendRequest first
 * checks connectivity. It then wraps the command's parameters in an envelope with version, client,
 * session and device fields, serializes it to JSON and hands it to the trade BO under a converted
 * command code. An anonymous listener turns the reply into one callback call: empty or unparsable
 * bodies become errors, a parsed TradeOutputParam goes to onHandler, and transport errors are
 * mapped to a code and message.
 */
package app.trade.request.base;

import android.text.TextUtils;

import app.bootstrap.WindApp;
import app.config.BaseConfig;
import app.common.util.AppHelper;
import app.session2.SessionManager;
import app.sky2.ValueHolder;
import h.m.s.util.CommonUtil2;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request.CommandRequest;
import app.trade.request.Payload;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.api.data.AuthData;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;
import app.util.AppUtils2;

import java.util.HashMap;
import java.util.Objects;

import wind.deposit.bussiness.assets.bo.constants.SkyErrorUtils;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.windtrade.tradeplatform.bo.base.ITradeBo;
import wind.deposit.windtrade.tradeplatform.bo.base.TradeBo;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam;

public class TradeRequest {

    public wind.deposit.windtrade.tradeplatform.bo.base.ITradeBo tradeBo;

    public TradeRequest(BaseHandle baseHandle) {
        // The BO is obtained from InterfaceFactory with ITradeBo as the interface and TradeBo as
        // the implementation. The handle may be null, as it is from SessionSaveRequest.
        tradeBo = InterfaceFactory.getInterface(ITradeBo.class, TradeBo.class, baseHandle);
    }

    /**
     * request must be a CommandRequest because it is cast below. callback must be non-null when
     * offline, since it is called directly on that path.
     */
    public void sendRequest(Payload request, final TradeCallbackAdapter<?> callback, ValueHolder valueHolder) {
        if (!AppUtils2.isNetworkConnected()) {
            // When offline the call fails at once with code EFFFF and nothing is sent.
            callback.onError("EFFFF", "网络已断开，请稍候重试");
            return;
        }
        CommandRequest param = (CommandRequest) request;
        // Parameters are copied into a fresh map, so the command's own map is not placed in the
        // envelope. A null parameter map yields empty parameters.
        HashMap map = new HashMap<>();
        HashMap paramMap2 = param.parameters;
        if (paramMap2 != null) {
            map.putAll(paramMap2);
        }
        HashMap params = new HashMap<>();
        // SessionManager.client is cast to BaseConfig, so it must be one or this throws
        // ClassCastException.
        params.put("appVersion", ((BaseConfig) SessionManager.client).getVersion());
        params.put("cmdCode", param.cmdCode);
        params.put("appId", "20000001");
        params.put("mobilePlatform", "2");
        params.put("appType", "209");
        params.put("parameters", map);

        AuthData authData = SkyProcessor.getInstance().getAuthData();
        // Without auth data the session id is still sent, as an empty string.
        if (authData != null){
            params.put("sessionId", authData.sessionId);
        } else {
            params.put("sessionId", "");
        }
        params.put("MsgSerialNo", 29);
        params.put("channelCode", 0);
        params.put("UUID", CommonUtil2.getDeviceId());
        params.put("ip", "");
        // Throws NullPointerException if the app config is not yet set, even though clientType
        // below is a constant.
        Objects.requireNonNull(WindApp.getInstance().config);
        params.put("clientType", "204");

        String value = JsonUtils.toJson(params);
        BaseRequestObjectListener listener = new BaseRequestObjectListener() {
            @Override
            public void render(Object obj) {
                // The body is cast to String. Empty or null content reports 306, and content that
                // JsonUtils parses to null reports 305. Both pass a null message.
                String content = (String) obj;
                if (callback != null) {
                    if (TextUtils.isEmpty(content)) {
                        callback.onError("306", null);
                    } else {
                        TradeOutputParam model = JsonUtils.parseObject(content, TradeOutputParam.class);
                        if (model == null) {
                            callback.onError("305", null);
                        } else {
                            callback.onHandler(model);
                        }
                    }
                }
            }

            @Override
            public void onError(net.renvatec.model.Error error, Token token, BaseHandle handle, Object obj) {
                // A timeout is also tracked as a user action before the error is forwarded.
                if (error == net.renvatec.model.Error.RequestTimeout) {
                    AppHelper.trackUserAction("922400100004");
                }
                TradeCallbackAdapter<?> callbackAdapter = callback;
                if (callbackAdapter != null) {
                    // SkyErrorUtils derives both the code and the message for the callback from
                    // the transport error.
                    callbackAdapter.onError(SkyErrorUtils.parseCode(error), SkyErrorUtils.parseError(error));
                }
            }
        };

        // The command's code is converted by TradeBo.getNewCmdCodeByCmd before dispatch. The
        // valueHolder is passed through untouched.
        tradeBo.execute(value, TradeBo.getNewCmdCodeByCmd(param.cmdCode), listener, valueHolder, 0);
    }
}
