/*
 * Supplies fixed settings to a network stack through ITTNetDepend: the Android Context given at
 * construction, a small service-domain map, an app id, a host prefix and suffixes, and boolean
 * feature flags. Every void callback has an empty body. The provider, cookie, config-server and
 * request hooks return 0, null or an empty array instead of reading or storing anything.
 */
package com.bytedance.speech;

import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpeechTTNetDepend implements ITTNetDepend {

    public Context context;

    public SpeechTTNetDepend(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Map<String, String> getTTNetServiceDomainMap() {
        // A new HashMap is built on each call, so a caller that modifies the result does not
        // affect later calls.
        HashMap<String, String> map = new HashMap<>();
        map.put("httpdns", "xxx.xx.xxx");
        map.put("netlog", "xxx.xx.xxx");
        map.put("boe", "xxx.xx.xxx");
        return map;
    }

    @Override
    public String[] getConfigServers() {
        // An empty array rather than null, so callers can iterate over it without a null check.
        return new String[0];
    }

    @Override
    public void monitorLogSend(String type, JSONObject state) {

    }

    @Override
    public int checkHttpRequestException(Throwable e, String[] context) {
        return 0;
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> settings) {

    }

    @Override
    public int getProviderInt(Context context, String key, int defValue) {
        // Returns 0 for every key; defValue is not consulted.
        return 0;
    }

    @Override
    public String getProviderString(Context context, String key, String defaultValue) {
        // Returns null for every key, not defaultValue.
        return null;
    }

    @Override
    public void mobOnEvent(Context context, String eventName, String key, JSONObject jsonObject) {

    }

    @Override
    public int getAppId() {
        return 2667;
    }

    @Override
    public boolean isCronetPluginInstalled() {
        return true;
    }

    @Override
    public String getApiIHostPrefix() {
        return "ib";
    }

    @Override
    public String getHostSuffix() {
        return "snssdk.com";
    }

    @Override
    public String getCdnHostSuffix() {
        return "pstat.com";
    }

    @Override
    public Map<String, String> getHostReverseMap() {
        // Callers receive null here, not an empty map.
        return null;
    }

    @Override
    public String getShareCookieMainDomain() {
        return null;
    }

    @Override
    public ArrayList<String> getCookieFlushPathList() {
        return null;
    }

    @Override
    public void onColdStartFinish() {

    }

    @Override
    public void onAppConfigUpdated(Context context, JSONObject appConfig) {

    }

    @Override
    public void onNetConfigUpdate(JSONObject netConfig, boolean fromNet) {

    }

    @Override
    public String executeGet(int timeout, String url) {
        return null;
    }

    @Override
    public void onShareCookieConfigUpdated(String cookies) {

    }

    @Override
    public boolean isPrivateApiAccessEnabled() {
        return true;
    }

}
