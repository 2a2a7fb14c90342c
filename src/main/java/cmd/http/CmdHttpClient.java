/*
 * Sends one command request to a fixed API path and hands the outcome back to a CmdRequestHandler
 * on the UI thread. send checks connectivity and reads the session id. It merges the command's
 * params with a timestamp and nonce, and serialises a device descriptor. Everything goes into
 * query parameters, with the params JSON-encoded, Base64-encoded and passed through
 * AppUtils2.encrypt keyed by cmdCode. The request is submitted as a RequestTask to
 * DomainLoop.executeOnCpu. Errors come back as an ErrorRunnable and bodies as a
 * ResponseParseRunnable, each posted with ThreadUtils.runOnUiThread.
 */
package cmd.http;

import android.text.TextUtils;
import android.util.Base64;

import app.support.DomainLoop;
import app.bootstrap.WindApp;
import app.config.ScreenController;
import h.m.s.util.CommonUtil2;
import app.http.client.HttpClient;
import app.http.client.RequestTask;
import app.http2.ResponseCallback;
import app.site.SiteConfig;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.AuthData;

import app.util.AppUtils2;

import wind.logging.LogHelper2;

import cmd.base.CmdMarker;
import cmd.model.CmdRequest;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Request;

import util.ConfuseSource;

public class CmdHttpClient {

    public static class InstanceHolder {
        public static final CmdHttpClient instance = new CmdHttpClient();
    }

    private CmdHttpClient() {
    }

    public void send(CmdMarker request, CmdRequestHandler<?> handler) {
        if (!AppUtils2.isNetworkAvailable()) {
            // When offline, the request fails at once with code EFFFF, before any session lookup
            // or request building.
            handler.onFailure("EFFFF", "网络已断开，请稍候重试");
            return;
        }

        // Only CmdRequest is handled; any other CmdMarker throws ClassCastException here.
        CmdRequest cmdRequest = (CmdRequest) request;

        LogHelper2.logTagged("LoginLog","CmdHttpClient","cmdCode = "+cmdRequest.cmdCode);

        // Stays empty when there is no auth data, so the sessionId parameter, the header and the
        // nonce prefix are then all empty.
        String sessionId = "";
        AuthData authData = SkyProcessor.SingletonHolder.instance.getAuthData();
        if (authData != null ){
            sessionId = authData.sessionId;
        }

        // mix request params
        HashMap mix = new HashMap();
        if (cmdRequest.params != null) {
            mix.putAll(cmdRequest.params);
        }
        mix.put("rtime", System.currentTimeMillis());
        // nonce is the session id followed by the time, so session "abc" at time 123 gives
        // "abc123". rtime and nonce come from separate clock reads, and both overwrite command
        // params of the same name.
        mix.put("nonce", sessionId + System.currentTimeMillis());

        // mix device params
        HashMap device = new HashMap();
        device.put("appId", "20000001");
        device.put("mobilePlatform", "2");
        device.put("clientType", WindApp.getInstance().config.getToken());
        Objects.requireNonNull(WindApp.getInstance().config);
        device.put("appType", "204");
        // Joins version and device id with a dot, then strips every "-debug", so "2.1-debug" with
        // "x" gives "2.1.x".
        String appVersion = WindApp.getInstance().config.getVersion() + "." + WindApp.getInstance().config.getDeviceId();
        if (!TextUtils.isEmpty(appVersion) && appVersion.contains("-debug")) {
            appVersion = appVersion.replace("-debug", "");
        }
        device.put("appVersion", appVersion);

        String deviceText = CommonUtil2.toJsonTyped(device);

        String baseUrl = null;
        // A selected site supplies the base url; otherwise the built-in default is used.
        if (SiteConfig.hasSelectedSite()) {
            baseUrl = SiteConfig.buildUrl(false, SiteConfig.getCurrentSiteUrl());
        } else {
            baseUrl = ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu730xu3a0xu2f0xu2f0xu770xu770xu770xu2e0xu770xu690xu6e0xu640xu6d0xu6f0xu6e0xu650xu790xu2e0xu630xu6f0xu6d0xu2e0xu630xu6e");
        }

        String url = baseUrl + "/jfire/api/request";
        Request.Builder requestBuilder = new Request.Builder();
        // HttpUrl.parse returns null for a url it cannot parse, and newBuilder would then throw
        // NullPointerException.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("device",deviceText);
        urlBuilder.addQueryParameter("sessionId",sessionId);
        urlBuilder.addQueryParameter("cmdCode",cmdRequest.cmdCode);

        String sContent = CommonUtil2.toJsonTyped(mix);
        // When JSON encoding yields null, an empty business parameter is sent and nothing is
        // encrypted.
        String postParamContent = sContent == null ? ""
                : AppUtils2.encrypt(Base64.encodeToString(sContent.getBytes(), Base64.DEFAULT), cmdRequest.cmdCode);
        HttpUrl requestUrl = urlBuilder.addQueryParameter("business", postParamContent).build();


        Request httpRequest = requestBuilder.url(requestUrl)
                .header("windfundsessionid", sessionId)
                .build();


        // the session id is masked before the URL is logged
        LogHelper.print("CmdHttpClient", "Request content is: "
                + httpRequest.url().newBuilder().setQueryParameter("sessionId", "***").build());
        // The holder's instance is read while holding a lock on HttpClient.class.
        HttpClient instance;
        synchronized (HttpClient.class) {
            instance = HttpClient.InstanceHolder.instance;
        }
        // Typed on String, so ResponseCallback hands on the body text rather than parsed JSON.
        ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
            @Override
            public void onError(int code) {
                ThreadUtils.runOnUiThread(new ErrorRunnable(CmdHttpClient.this, code, handler));
            }

            @Override
            public void onSuccess(String body) {
                ThreadUtils.runOnUiThread(new ResponseParseRunnable(body, handler));
            }
        };
        Objects.requireNonNull(instance);
        DomainLoop.executeOnCpu(new RequestTask(instance, responseCallback, httpRequest));
    }
}
