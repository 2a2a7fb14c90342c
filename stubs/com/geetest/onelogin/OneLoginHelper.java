// Stand-in for the Geetest OneLogin SDK (carrier one-key login; not served by Maven Central).
// There is no carrier network here: pre-fetching a number never succeeds, and a token request
// answers with the SDK's failure result, so the app falls back to its other login pages.
package com.geetest.onelogin;

import android.content.Context;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private String appId;
    private boolean privacyChecked;
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.appId = appId;
        return this;
    }

    public OneLoginHelper setRequestTimeout(int preGetTokenTimeout, int requestTokenTimeout) {
        return this;
    }

    /** Starts the number pre-fetch; without a carrier network it never completes. */
    public void register(String appId) {
        if (appId != null && !appId.isEmpty()) {
            this.appId = appId;
        }
    }

    public boolean isInitSuccess() {
        return false;
    }

    public boolean isPreGetTokenResultValidate() {
        return false;
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void requestToken(OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", -20200);
            result.put("msg", "no carrier network");
            result.put("app_id", appId == null ? "" : appId);
        } catch (JSONException ignored) {
        }
        listener.onResult(result);
    }

    public void dismissAuthActivity() {
        registerViews.clear();
    }
}
