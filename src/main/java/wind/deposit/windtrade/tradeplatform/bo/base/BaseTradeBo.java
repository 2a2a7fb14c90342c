/*
 * Sends one trade command to the server and turns the reply into callbacks. execute checks
 * connectivity, lets the builder fill a parameter map and wraps it in an envelope with channel,
 * command, client and session fields. It serialises that envelope to JSON and passes it to the
 * ITradeBo built in the constructor, together with the numeric command id from
 * TradeBo.getNewCmdCodeByCmd. The reply comes back through an inner listener, which reports
 * transport errors, empty bodies and unparsable bodies as error codes on the TradeCallbackAdapter,
 * and otherwise hands the parsed TradeOutputParam to onHandler.
 */
package wind.deposit.windtrade.tradeplatform.bo.base;

import android.content.Intent;
import android.text.TextUtils;

import com.selmetix.init.component.BaseApplication;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.api.data.AuthData;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;

import app.config.BaseConfig;
import app.sky2.ValueHolder;
import app.common.util.AppHelper;
import app.util.AppUtils2;
import app.session2.SessionManager;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import wind.deposit.bussiness.assets.bo.constants.SkyErrorUtils;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam;


public class BaseTradeBo {
    /**
     * Obtained from InterfaceFactory for the ITradeBo interface with TradeBo as the implementing
     * class, bound to the handle given to the constructor; every execute call sends through it.
     */
    public ITradeBo mTradeBo;

    public BaseTradeBo(BaseHandle baseHandle){
        mTradeBo= InterfaceFactory.getInterface(ITradeBo.class, TradeBo.class, baseHandle);
    }

    public<T> void execute(final TradeRequestBuilder builder,
                      final TradeCallbackAdapter listener, final ValueHolder skyLog) {
        // With no network the listener gets a fixed error code and message right away and nothing
        // is sent; otherwise the result arrives later through the callback built below.
        if(!AppUtils2.isNetworkConnected()) {
            listener.onError("EFFFF", "\u7f51\u7edc\u5df2\u65ad\u5f00\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
            return;
        }
        // Command-specific fields stay in their own map, nested under the "parameters" key of the
        // envelope rather than merged into it.
        final Map<String, Object> parameters = new HashMap<>();
        builder.builderParameters(parameters);
        final Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("channelCode",builder.builderChannelCode());
        resultMap.put("cmdCode",builder.builderCmdCode());
        resultMap.put("operateType",builder.builderOperateType());

        resultMap.put("appId", "20000001");
        resultMap.put("mobilePlatform", "2");
        // The cast requires SessionManager.client to be a BaseConfig; any other type throws
        // ClassCastException before the request is sent.
        resultMap.put("appVersion",((BaseConfig) SessionManager.client).getVersion());
        resultMap.put("parameters",parameters);
        resultMap.put("appType", "209");
        SkyProcessor skyProcessor = SkyProcessor.SingletonHolder.instance;
        AuthData authData = skyProcessor.getAuthData();
        // Without auth data the request still goes out, with an empty sessionId and no userId key
        // at all.
        if(authData!=null){
            resultMap.put("sessionId",authData.sessionId);
            resultMap.put("userId",authData.UserID);
        }else{
            resultMap.put("sessionId","");
        }
        final String paramJson = JsonUtils.toJson(resultMap);
        BaseRequestObjectListener<String> callback = new BaseRequestObjectListener<String>() {
            @Override
            public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
                // Only timeouts are tracked as a user action; every error, timeouts included, is
                // then turned by SkyErrorUtils into a code and a message for the listener.
                if(error ==Error.RequestTimeout) {
                    AppHelper.trackUserAction("922400100004");
                }
                if(listener==null)
                    return;
                listener.onError(SkyErrorUtils.parseCode(error), SkyErrorUtils.parseError(error));
            }


            @Override
            public void render(String data) {
                if(listener==null)
                    return;
                LogHelper.i("Sky Request","Result is: "+data);

                // A null or empty body reports code 306, and a body for which parseObject returns
                // null reports 305; both pass a null message.
                if(TextUtils.isEmpty(data)) {
                    listener.onError("306",null);
                    return;
                }
                TradeOutputParam result = JsonUtils.parseObject(data, TradeOutputParam.class);
                if(result == null) {
                    listener.onError("305",null);
                    return;
                }
                listener.onHandler(result);
            }
        };
        // The string command is mapped to a numeric id, e.g. "LOGIN_WITH_SMS_CODE" becomes 5311
        // and any unlisted name 5300; the trailing 0 fills the last int parameter.
        mTradeBo.execute(paramJson, TradeBo.getNewCmdCodeByCmd(builder.builderCmdCode()),callback,skyLog,0);
    }

    private void doSessionTimeout() {
        Intent intent = new Intent(
                "wind.android.bussiness.login.receiver.SessionTimeoutRecevier");
        intent.putExtra("package", BaseApplication.getInstance().getPackageName());
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}
