/*
 * Sends community requests. execute asks the builder for its body and command code, and
 * buildParamsJson wraps them in a two-level JSON envelope. That envelope is posted through the
 * ICommunityBo instance on the IO thread pool. The SnsResultObjectHandler gets either onError with
 * a code and message, or onHandler with the parsed output. Requests are refused before sending
 * when the device is offline or the network monitor reports status 100.
 */
package wind.deposit.bussiness.community.bo.base;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.sky.SkyProcessor;
import android.text.TextUtils;

import h.m.s.util.CommonUtil2;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import com.selmetix.init.component.BaseApplication;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;

import base.framework.shared.service.util.RandomUtil;
import app.config.BaseConfig;
import app.session2.SessionManager;

import app.core.NetworkMonitor;

import com.selmetix.sky.api.BaseHandle;

import wind.deposit.bussiness.assets.bo.constants.SkyErrorUtils;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.community.bo.handler.SnsInputParamsBuilder;
import wind.deposit.bussiness.community.bo.handler.SnsResultObjectHandler;
import wind.deposit.bussiness.messagepolling.net.bo.CommunityBo;
import wind.deposit.bussiness.messagepolling.net.bo.ICommunityBo;

public class BaseSnsBo {

    public ICommunityBo mSnsBo = InterfaceFactory.getInterface(ICommunityBo.class, CommunityBo.class, null);

    public BaseSnsBo() {
    }

    /**
     * The inner map holds a header of client fields and the caller's body, and is serialized to a
     * string carried in additionalInfo of the outer map. The outer map holds the app id, platform,
     * command code, version and session, and is serialized again, so the body arrives as JSON
     * nested inside a JSON string.
     */
    public String buildParamsJson(String cmdCode, Map<String, Object> parameters) {
        Map<String, Object> all = new HashMap<>();
        Map<String, Object> head = new HashMap<>();
        head.put("AcceptLanguage", "zh_CN");
        head.put("app_actflag", "");
        head.put("app_channel", "WIND");
        head.put("app_device_id", CommonUtil2.getDeviceId());
        head.put("app_id", ((BaseConfig) BaseApplication.getInstance().getConfig()).getAppId());
        head.put("app_os", "Android");
        // A fresh random 10-character id is generated on each call.
        head.put("app_request_id", RandomUtil.randomString(10));
        // The session id goes into both the header AUTH field and the outer sessionId, and only
        // while auth data exists; without it a request carries neither.
        if(SkyProcessor.getInstance().getAuthData() != null) {
            head.put("AUTH", SkyProcessor.getInstance().getAuthData().sessionId);
        }

        head.put("MAC", "");
        head.put("UserAgent", "WDClient");
        all.put("header", head);
        all.put("body", parameters);
        Map<String, Object> p = new HashMap<>();
        p.put("appId", "20000001");
        p.put("mobilePlatform", Integer.valueOf(2));
        p.put("cmdCode", cmdCode);
        BaseConfig appConfig = (BaseConfig) SessionManager.client;
        p.put("appVersion", appConfig.getVersion());
        p.put("additionalInfo", JSON.toJSONString(all));
        if(SkyProcessor.getInstance().getAuthData() != null) {
            p.put("sessionId", SkyProcessor.getInstance().getAuthData().sessionId);
        }

        return JSON.toJSONString(p);
    }

    public <T> void execute(SnsInputParamsBuilder builder, final SnsResultObjectHandler<T> listener) {
        // Both refusals report EFFFF to the handler on the calling thread and send nothing; the
        // messages say the network is disconnected or still connecting, and ask to retry later.
        if(!NetworkUtils.isConnected()) {
            if(listener != null) {
                listener.onError("EFFFF", "网络已断开，请稍候重试");
            }

        } else if(NetworkMonitor.getInstance().status == 100) {
            if(listener != null) {
                listener.onError("EFFFF", "网络连接中，请稍候重试");
            }
        } else {
            HashMap<String, Object> p = new HashMap<>();
            builder.builderParameters(p);
            final String paramJson = this.buildParamsJson(builder.builderCmdCode(), p);
            final BaseRequestObjectListener requestListener = new BaseRequestObjectListener<String>() {
                public void onError(Error error, Token<?> token, BaseHandle request, Object cookie) {
                    if(listener != null) {
                        listener.onError(SkyErrorUtils.parseCode(error), SkyErrorUtils.parseError(error));
                    }

                }

                public void render(String json) {
                    if(listener != null) {
                        // An empty reply maps to code 306 (no data) and an unparseable one to 305
                        // (data error); only a parsed SnsOutputParam reaches onHandler.
                        if(TextUtils.isEmpty(json)) {
                            listener.onError("306", SkyErrorUtils.parseError(Error.NoData));
                        } else {
                            SnsOutputParam op = JsonUtils.parseObject(json, SnsOutputParam.class);
                            if(op == null) {
                                listener.onError("305", SkyErrorUtils.parseError(Error.DataError));
                            } else {
                                listener.onHandler(op);
                            }
                        }
                    }

                }
            };
            // The JSON is built on the calling thread. Only the send itself is wrapped in a
            // Runnable and run on the IO pool.
            ThreadUtils.getIoPool().execute(new Runnable() {
                public void run() {
                    BaseSnsBo.this.mSnsBo.execute(paramJson, requestListener, null, 0);
                }
            });
        }
    }
}
