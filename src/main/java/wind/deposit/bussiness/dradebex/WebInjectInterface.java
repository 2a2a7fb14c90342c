/*
 * Exposes native device, session, player, sharing and navigation functions to page JavaScript.
 * Each method marked @JavascriptInterface becomes callable from a WebView page once an instance is
 * registered with it. Unannotated methods such as getAppInfo, isHasInstall and h5Share are helpers
 * reached through those entry points. Many bridge calls only forward their arguments to the
 * BaseWebDelegate set through setWebDelegate; while it is null they do nothing or return a fixed
 * default, so the host should set it before the page runs script. Other calls read shared global
 * state directly: SessionManager and the SkyProcessor singleton for login and session keys, shared
 * preferences, the clipboard and the package manager. Calls from JavaScript arrive on a WebView
 * background thread, so any work that must touch UI has to be posted to the main thread, as
 * shell_Req does.
 */
package wind.deposit.bussiness.dradebex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.init.config.CommonValue;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;

import app.bootstrap.WindApp;
import app.common.Callback2;
import app.config.BaseConfig;
import app.sky2.ServerList;
import app.core.sky.SessionCheckTask;
import h.m.s.util.CommonUtil2;
import app.login.server.SiteManager;
import sky.client.SkyClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppUtils2;

import org.greenrobot.eventbus.EventBus;

import app.login.manager.LoginManager;
import app.session2.SessionManager;
import app.support.PreferenceStore;
import app.common.util.AppHelper;

import wind.logging.LogHelper2;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo;
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity;
import wind.deposit.home.model.BottomTabShowEvent;
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo;

/**
 * web中用于JS调用设备相关功能
 */
@Deprecated
public class WebInjectInterface {

    /**
     * Host-side handler for most bridge calls. It is null until setWebDelegate runs. Guarded
     * methods then return defaults such as null, false, 1, 0 or "mobile" instead of reaching the
     * page host.
     */
    private BaseWebDelegate webDelegate;
    /**
     * Tag passed to every LogHelper2.logTagged call in this class, so bridge traffic can be
     * filtered in the log.
     */
    public final String LOG_TAG = "JsInterface";

    public WebInjectInterface() {
    }

    /**
     * Replaces any earlier delegate. Passing null turns every guarded bridge method back into a
     * no-op.
     */
    public void setWebDelegate(BaseWebDelegate callback) {
        webDelegate = callback;
    }

    /**
     * Builds a JSON object holding only the requested keys. Keys match case-insensitively but are
     * stored in the caller's spelling, and unknown keys are skipped. Example: ["UserId","foo"]
     * while logged in gives {"UserId":"<id>"}; logged out it gives "{}". A null or empty array
     * returns null rather than "{}". Page script reaches this method only through getinfo.
     */
    public String getAppInfo(String[] paras) {
        if (paras == null || paras.length == 0) {
            return null;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < paras.length; i++) {
            if ("clienttype".equalsIgnoreCase(paras[i])) {
                data.put(paras[i], "204"); //应用类型
            }
            // The login check uses SessionManager's user info, but the value written comes from
            // SkyProcessor's user id, so both must be populated for a meaningful result.
            if ("userid".equalsIgnoreCase(paras[i]) && SessionManager.getInstance().getUserInfo() != null) {
                data.put(paras[i], String.valueOf(SkyProcessor.SingletonHolder.instance.getUserId()));
            }
            if ("devicetoken".equalsIgnoreCase(paras[i])) {
                data.put(paras[i], CommonUtil2.getDeviceId());
            }
            if ("softtype".equalsIgnoreCase(paras[i])) {
                // The value returned under this key is the client's token, whatever the key name
                // suggests.
                data.put(paras[i], SessionManager.client.getToken()); //软件类型
            }
            if ("appversion".equalsIgnoreCase(paras[i])) {
                // The cast assumes SessionManager.client is a BaseConfig. The version string is
                // read from that object on every call.
                data.put(paras[i], ((BaseConfig) SessionManager.client).getVersion()); //得到版本号
            }
            // Only the app's own pages (its plugin files or its servers' hosts) get the session id.
            if ("sessionid".equalsIgnoreCase(paras[i]) && SessionManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(SkyProcessor.SingletonHolder.instance.getAppKey())
                    && webDelegate != null && (webDelegate.getWebUrl().startsWith("file://") || SkyInitApi.INSTANCE.shouldAddSession(webDelegate.getWebUrl()))) {
                data.put(paras[i], SkyProcessor.SingletonHolder.instance.getAppKey()); //sky的 sessionid
            }
        }
        // A HashMap gives no key order, so callers must look values up by name rather than by
        // position.
        return JSON.toJSONString(data);
    }

    /**
     * Shared by getmobile and getphone. It returns "" when no user is loaded, and otherwise
     * whatever UserInfo.getUserPhone holds.
     */
    private String getUserPhoneNum() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.getUserPhone();
    }

    /**
     * Both login queries read SessionManager on every call, so they reflect login or logout at
     * once. isanonymous is always the negation of isonymous.
     */
    @JavascriptInterface
    public boolean isanonymous() { //当前是否匿名用户登录
        return !SessionManager.getInstance().isLoggedIn();
    }

    @JavascriptInterface
    public boolean isonymous() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /*
     * 当前用户的sessionid（未就绪时为Annoymous）
     * **/
    @JavascriptInterface
    public String getsessionid() {
        // SkyProcessor readiness is the only condition checked here. Before it is ready the fixed
        // placeholder string is returned; afterwards the app key is returned exactly as
        // SkyProcessor holds it.
        if (!SkyProcessor.isReady()) {
            return "Annoymous";
        }
        return SkyProcessor.SingletonHolder.instance.getAppKey();
    }

    @JavascriptInterface
    public String gettoken() {
        // The token comes from the delegate; without one the page gets null.
        if (webDelegate != null) {
            return webDelegate.gettoken();
        }
        return null;
    }

    /**
     * Callable from script but has no body, so it has no effect.
     */
    @JavascriptInterface
    public void syncaccount() {

    }

    @JavascriptInterface
    public String getloginname() {

        // Returns null, not "", when there is no user or account. Pages must handle both kinds of
        // empty value across these getters.
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUserAccount() == null)
            return null;
        return userInfo.getUserAccount().getUserNameMask();
    }

    @JavascriptInterface
    public String getmobile() {
        return getUserPhoneNum();
    }

    //获取用户昵称
    @JavascriptInterface
    public String getnickname() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUserAccount() == null) {
            return "";
        }
        // Only the binding of type BIND_TYPE_WIND is consulted. A missing binding or a null
        // display value both map to "".
        BindInfo bindInfo = userInfo.getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);

        return bindInfo == null || bindInfo.getShowValue() == null ? "" : bindInfo.getShowValue();
    }

    //获取用户头像
    @JavascriptInterface
    public String getportrait() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUserAccount() == null) {
            return "";
        }
        BindInfo bindInfo = userInfo.getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);
        // Unlike getnickname, the photo path is returned without mapping null to "".
        return bindInfo == null ? "" : bindInfo.getPhotoPath();
    }

    //获取用户ID
    @JavascriptInterface
    public String getuserid() {
        UserInfo info = SessionManager.getInstance().getUserInfo();
        // The numeric account id is turned into a string. "" appears only when no user info is
        // loaded.
        return info == null ? "" : String.valueOf(info.getAccountID());
    }

    @JavascriptInterface
    public String getphone() {
        return getUserPhoneNum();
    }

    @JavascriptInterface
    public String getclienttype() { // 客户端类型
        // The fixed client type is returned only once the application's config exists; before that
        // the page receives null.
        String cliebtType = null;
        if (WindApp.getInstance().config != null) {
            cliebtType = "204";
        }
        return cliebtType;
    }

    @JavascriptInterface
    public String getdevicetoken() {


        // The id is read through CommonUtil2 on every call; this class keeps no cached copy.
        return CommonUtil2.getDeviceId();
    }

    @JavascriptInterface
    public boolean checkPermission(String permission) {
        // The permission name from the page is logged, then the answer comes entirely from the
        // delegate.
        LogHelper2.logTagged("Log", LOG_TAG, " checkPermission(permission) " + permission);
        return webDelegate.checkPermission(permission);
    }

    @JavascriptInterface
    public boolean canopenapp(String url) {
        // Null or empty URLs answer false without touching the package manager.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The intent carries only a data URI and no action or package. Any activity whose filters
        // match that URI counts as the target app.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setData(uri);
        return isHasInstall(intent);
    }

    @JavascriptInterface
    public void openapp(String url) { //相应app已安装时打开
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setData(uri);
        boolean isHasInstall = isHasInstall(intent);
        if (isHasInstall) {
            // Starting from the current activity instead of the application context avoids the
            // FLAG_ACTIVITY_NEW_TASK requirement for launches from a non-activity context.
            Context activity = BaseApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns true when at least one activity matches the intent. A missing QUERY_ALL_PACKAGES
     * grant starts an asynchronous request, but the query below runs immediately either way, so
     * the first answer is computed with whatever visibility the app has at that moment.
     */
    public boolean isHasInstall(Intent intent) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(WindApp.getApplication(), "android.permission.QUERY_ALL_PACKAGES") != 0) {
            // onGranted does nothing; only a denial is reported to the user, as a long toast.
            PermissionUtils.permission("android.permission.QUERY_ALL_PACKAGES").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {

                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    AppUtils2.toast("查询对应App是否安装失败", Toast.LENGTH_LONG);
                }
            }).request();
        }

        // MATCH_DEFAULT_ONLY limits the match to activities that declare the default category,
        // which is what an implicit startActivity would use.
        List<ResolveInfo> resolves = WindApp.getApplication().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolves.size() > 0;
    }

    //wind消息通知开关
    @JavascriptInterface
    public boolean checkpushstatus() {
        // Short-circuits to false without a delegate, so the page cannot tell "off" from "no
        // delegate".
        return webDelegate != null && webDelegate.checkpushstatus();
    }

    @JavascriptInterface
    public void configLiveInfo(String jsonObject) {
        if (webDelegate != null) {
            webDelegate.configLiveInfo(jsonObject);
        }
    }

    @JavascriptInterface
    public void clearcache() {
        if (webDelegate != null) {
            webDelegate.clearcache();
        }
    }

    @JavascriptInterface
    public String getcache(String key) {
        if (webDelegate != null) {
            return webDelegate.getcache(key);
        }
        return null;
    }

    @JavascriptInterface
    public void operateAttention(String jsonStr, String callBack) {
        if (webDelegate != null) {
            webDelegate.operateAttention(jsonStr, callBack);
        }
    }

    @JavascriptInterface
    public void seekTo(long seekTime) {
        if (webDelegate != null) {
            // The page sends seconds and the delegate takes milliseconds: seekTo(90) becomes
            // 90000.
            webDelegate.seekTo(seekTime*1000); //传过来的单位是秒，需要转成毫秒
        }
    }

    /**
     * The argument exists only so the page can pass one. It is ignored.
     */
    @JavascriptInterface
    public void hideTradePwdKeyboard(Object obj) {
        if (webDelegate != null) {
            webDelegate.hideTradePwdKeyboard();
        }
    }

    @JavascriptInterface
    public void clearTradePwdKeyboard() {
        if (webDelegate != null) {
            webDelegate.clearTradePwdKeyboard();
        }
    }

    /**
     * The three promptTradePwdKeyboard overloads let the page call with one, two or more
     * arguments. Only data is forwarded; extra arguments are dropped.
     */
    @JavascriptInterface
    public void promptTradePwdKeyboard(String data, Object... args) {
        if (webDelegate != null) {
            webDelegate.promptTradePwdKeyboard(data);
        }
    }

    @JavascriptInterface
    public void promptTradePwdKeyboard(String data) {
        if (webDelegate != null) {
            webDelegate.promptTradePwdKeyboard(data);
        }
    }

    @JavascriptInterface
    public void promptTradePwdKeyboard(String data, Object arg) {
        if (webDelegate != null) {
            webDelegate.promptTradePwdKeyboard(data);
        }
    }

    /**
     * Callable but empty, so requests for this keyboard type have no effect.
     */
    @JavascriptInterface
    public void showTradePwdKeyboard(int type, String callback) {
    }

    @JavascriptInterface
    public void findtradepassword() {
        if (webDelegate != null) {
            webDelegate.findTradePwd();
        }
    }

    /**
     * Returns the stored word ("wind" or "original"), not the "0" code that setWebTypePreference
     * accepts, so reading after writing does not echo the input.
     */
    @JavascriptInterface
    public String getWebTypePreference() {

        // The page's data-source choice is the personal centre's smart-text setting ("wind"/"original").
        return PreferenceStore.getInstance().prefs.getString("smart_text", "original");
    }

    @JavascriptInterface
    public void setWebTypePreference(String preference) {
        // Only the exact string "0" selects "wind"; anything else, including null, stores
        // "original". commit() writes synchronously, so a read right after sees the new value.
        final boolean selectWind = TextUtils.equals(preference, "0");
        PreferenceStore.getInstance().editor.putString("smart_text", selectWind ? "wind" : "original").commit();
    }

    /**
     * Callable but empty; the card item and data are ignored.
     */
    @JavascriptInterface
    public void addstocks(String cardItem, String data) {
    }

    /**
     * The shorter overloads fill the missing callback and data with null before reaching the
     * delegate.
     */
    @JavascriptInterface
    public void fastopenaccount() {
        fastopenaccount(null, null);
    }

    @JavascriptInterface
    public void fastopenaccount(String callback) {
        fastopenaccount(callback, null);
    }

    @JavascriptInterface
    public void fastopenaccount(String callback, String data) {
        if (webDelegate != null) {
            webDelegate.fastOpenAccount(callback, data);
        }
    }

    /**
     * When logged out, the page's callback is not passed to the login flow, so the page is not
     * notified from here once login completes.
     */
    @JavascriptInterface
    public void openaccount(String callback) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (webDelegate != null) {
                webDelegate.onWebToLogin(null, null);
            }
        } else {
            if (webDelegate != null) {
                webDelegate.openaccount(callback);
            }
        }
    }

    /**
     * The argument-free form uses "-1" as the callback value for the delegate.
     */
    @JavascriptInterface
    public void openaccount() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (webDelegate != null) {
                webDelegate.onWebToLogin(null, null);
            }
        } else {
            if (webDelegate != null) {
                webDelegate.openaccount(String.valueOf(-1));
            }
        }
    }

    @JavascriptInterface
    public void setSpeed(float speed) {
        if (webDelegate != null) {
            webDelegate.setSpeed(speed);
        }
    }

    /**
     * Without a delegate, normal speed 1 is reported.
     */
    @JavascriptInterface
    public float getSpeed() {
        if (webDelegate != null) {
            return webDelegate.getSpeed();
        }
        return 1;
    }

    @JavascriptInterface
    public int getServerType() {
        // Reads the static SiteManager.loginType directly, so it is available even without a
        // delegate.
        return SiteManager.loginType;
    }

    @JavascriptInterface
    public String network() {
        if (webDelegate != null) {
            return webDelegate.network();
        }
        // "mobile" is the default network answer when no delegate is set.
        return "mobile";
    }

    /**
     * The second argument is parsed as an integer type, despite its name. "2" gives 2; null or
     * non-numeric text makes Integer.valueOf throw, which is caught, leaving 0.
     */
    @JavascriptInterface
    public void startPlayer(String url, String coverImg) {
        if (webDelegate != null) {
            int type = 0;
            try {
                type = Integer.valueOf(coverImg);
            } catch (Exception e) {

            }
            webDelegate.startPlayer(url, type);
        }
    }

    @JavascriptInterface
    public void startPlayer() {
        if (webDelegate != null) {
            webDelegate.startPlayer();
        }
    }

    @JavascriptInterface
    public void pausePlayer() {
        if (webDelegate != null) {
            webDelegate.pausePlayer();
        }
    }

    @JavascriptInterface
    public void exitPlayer() {
        if (webDelegate != null) {
            webDelegate.exitPlayer();
        }
    }

    @JavascriptInterface
    public boolean isPlaying() {
        if (webDelegate != null) {
            return webDelegate.isPlaying();
        }
        return false;
    }

    @JavascriptInterface
    public void addPlayerEventListener() {
        if (webDelegate != null) {
            webDelegate.addPlayerEventListener();
        }
    }

    @JavascriptInterface
    public void removePlayerEventListener() {
        if (webDelegate != null) {
            webDelegate.removePlayerEventListener();
        }
    }

    /**
     * Flattens a JSON object into string pairs. Null values are dropped, and nested objects or
     * arrays become their JSON text. A parse error is printed and leaves the map empty or holding
     * the pairs read so far; it is never null.
     */
    public static HashMap<String, String> parseOperateMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = JSON.parseObject(json);
            for (String key : object.keySet()) {
                Object val = object.get(key);
                if (val != null) {
                    map.put(key, val.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Shared by the three share entry points. It returns silently when either string is empty or
     * the JSON does not parse. The platform and callback are written onto the entity before
     * dispatch, so the delegate can report back to the right page function.
     */
    public void h5Share(@ShareEntity.Platform final int platform,
                        final String jsonStr,
                        final String callBack) {

        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(callBack)) {
            return;
        }
        final ShareEntity shareEntity = JsonUtils.parseObject(jsonStr, ShareEntity.class);
        if (shareEntity == null) {
            return;
        }
        shareEntity.platform = platform;
        shareEntity.callBack = callBack;
        if (webDelegate != null) {
            // 0, 1 and 2 select the WeChat, QQ and Sina Weibo paths. Any other platform value is
            // parsed but never dispatched.
            switch (platform) {
                case 0:
                    webDelegate.wxshare(shareEntity);
                    break;
                case 1:
                    webDelegate.qqshare(shareEntity);
                    break;
                case 2:
                    webDelegate.sinashare(shareEntity);
                    break;

                default:
                    break;
            }
        }
    }

    @JavascriptInterface
    public void wxshare(String jsonStr, String callBack) {
        h5Share(0, jsonStr, callBack);
    }

    @JavascriptInterface
    public void qqshare(String jsonStr, String callBack) {
        h5Share(1, jsonStr, callBack);
    }

    @JavascriptInterface
    public void sinashare(String jsonStr, String callBack) {
        h5Share(2, jsonStr, callBack);
    }

    /**
     * Both JSON strings are parsed on the calling thread before the delegate sees them. The
     * two-argument overload passes a null callback instead.
     */
    @JavascriptInterface
    public void shareconfig(String config, String sharecontent, String callback) {
        if (webDelegate != null) {
            ShareConfig shareConfig = JsonUtils.parseObject(config, ShareConfig.class);
            ShareContent shareContent = JsonUtils.parseObject(sharecontent, ShareContent.class);
            webDelegate.onUIShareConfig(shareConfig, shareContent, callback);
        }
    }

    @JavascriptInterface
    public void shareconfig(String config, String shareContent) {
        if (webDelegate != null) {
            ShareConfig shareConfig = JsonUtils.parseObject(config, ShareConfig.class);
            ShareContent shareData = JsonUtils.parseObject(shareContent, ShareContent.class);
            webDelegate.onUIShareConfig(shareConfig, shareData, null);
        }
    }

    /**
     * The content JSON is parsed into a ShareContent and handed to the delegate together with the
     * callback name.
     */
    @JavascriptInterface
    public void share(String content, String callback) {
        if (webDelegate != null) {
            ShareContent shareContent = JsonUtils.parseObject(content, ShareContent.class);
            webDelegate.onUIShare(shareContent, callback);
        }
    }

    @JavascriptInterface
    public void setSubscribe() {
        if (webDelegate != null) {
            webDelegate.setSubscribe();
        }
    }

    @JavascriptInterface
    public void setGesture(int gesture) {
        if (webDelegate != null) {
            webDelegate.setGesture(gesture);
        }
    }

    /**
     * The serial string goes to the delegate unchanged; its meaning is defined there.
     */
    @JavascriptInterface
    public void setActiveTab(String serial) {
        if (webDelegate != null) {
            webDelegate.setActiveTab(serial);
        }
    }

    @JavascriptInterface
    public void setAliceChatCanSendMessage(String sendFlag) {
        if (webDelegate != null) {
            webDelegate.setAliceChatCanSendMessage(sendFlag);
        }
    }

    /**
     * The URL and script are logged together before the delegate opens the new view.
     */
    @JavascriptInterface
    public void openwebviewwithscript(String url, String script) {
        LogHelper2.logTagged("Log", LOG_TAG, (" openwebviewwithscript() " + url + " # " + script));
        webDelegate.onUIOpenWebviewWithScript(url, script);
    }

    @JavascriptInterface
    public void openwebviewwithscriptandtype(String url, String script, String alignmentRight) {
        webDelegate.onUIOpenWebviewWithScriptAndType(url, script, alignmentRight);
    }

    @JavascriptInterface
    public void openwebviewwithparams(String url, String parasJson) {
        webDelegate.openwebviewwithparams(url, parasJson);
    }

    @JavascriptInterface
    public void gotoportfoliobuypage(String type, String amount) {
        if (webDelegate != null) {
            webDelegate.gotoportfoliobuypage(type, amount);
        }
    }

    @JavascriptInterface
    public void gotoportfolioinfopage(String type, String typeAmount) {
        if (webDelegate != null) {
            webDelegate.gotoportfolioinfopage(type, typeAmount);
        }
    }

    @JavascriptInterface
    public void gotoincomehistory() {
        if (webDelegate != null) {
            webDelegate.onWebToAssetsDetail();
        }
    }

    @JavascriptInterface
    public void gotofundsearch() {
        if (webDelegate != null) {
            webDelegate.gotofundsearch();
        }
    }

    /**
     * The one-argument overload calls the delegate with "" as the fund type rather than null.
     */
    @JavascriptInterface
    public void gotofunddetailpage(String fundCode, String fundType) {
        if (webDelegate != null) {
            webDelegate.gotofunddetailpage(fundCode, fundType);
        }
    }

    @JavascriptInterface
    public void gotofunddetailpage(String fundCode) {
        if (webDelegate != null) {
            webDelegate.gotofunddetailpage(fundCode, "");
        }
    }

    @JavascriptInterface
    public void savePicToThumb(String url) {
        webDelegate.savePicToThumb(url);
    }

    /**
     * The two overloads differ only in whether an amount is passed through to the delegate.
     */
    @JavascriptInterface
    public void gotofundbuypage(String code) {
        if (webDelegate != null) {
            webDelegate.gotofundbuypage(code);
        }
    }

    @JavascriptInterface
    public void gotofundbuypage(String code, String amount) {
        if (webDelegate != null) {
            webDelegate.gotofundbuypage(code, amount);
        }
    }

    @JavascriptInterface
    public void gotofunddtpage(String fundCode, String fundType) {
        if (webDelegate != null) {
            webDelegate.gotofunddtpage(fundCode, fundType);
        }
    }

    @JavascriptInterface
    public void gotodtsetting(String data) {
        if (webDelegate != null) {
            webDelegate.gotodtsetting(data);
        }
    }

    /**
     * Replaces the current primary clip with plain text under an empty label.
     */
    @JavascriptInterface
    public void pasteboard(String content) {
        ClipboardManager cmb = (ClipboardManager) WindApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", content);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * Returns only the first item's text. The result is null when there is no clip, no items, or a
     * first item with no text.
     */
    @JavascriptInterface
    public String copyboard() {
        ClipboardManager cmb = (ClipboardManager) WindApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

        if (cmb.hasPrimaryClip()) {
            ClipData clip = cmb.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).getText();
                return text == null ? null : text.toString();
            }
        }
        return null;
    }

    @JavascriptInterface
    public void setpagetitle(String pageTitle) {
        // An empty title is ignored. The two-argument form also ignores the call when the callback
        // is empty.
        if (webDelegate != null && !TextUtils.isEmpty(pageTitle)) {
            webDelegate.setPageTitle(pageTitle);
        }
    }

    @JavascriptInterface
    public void setpagetitle(String pageTitle, String callback) {
        if (webDelegate != null && !TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(callback)) {
            webDelegate.setPageTitle(pageTitle, callback);
        }
    }

    /**
     * Behaves exactly like the two-argument setpagetitle, calling the same delegate method.
     */
    @JavascriptInterface
    public void setmultiplepagetitle(String pageTitle, String callback) {
        if (webDelegate != null && !TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(callback)) {
            webDelegate.setPageTitle(pageTitle, callback);
        }
    }

    /**
     * The one-argument form passes the raw string to AppHelper unparsed and skips empty input.
     */
    @JavascriptInterface
    public void useraction(String paraString) {
        if(!TextUtils.isEmpty(paraString)) {
            AppHelper.trackUserAction(paraString);
        }
    }

    /**
     * Turns a JSON object into event parameters, dropping empty keys and null values:
     * {"a":1,"b":null} becomes a single item a="1". Tracking sits inside the try, so malformed
     * JSON drops the whole event silently.
     */
    @JavascriptInterface
    public void useraction(String actionId, String paraString) {
        List<SkyUserAction.ParamItem> params = new ArrayList<>();
        try {
            JSONObject object = JSON.parseObject(paraString);
            for(String key : object.keySet()) {
                Object val = object.get(key);
                if(!TextUtils.isEmpty(key) && val != null) {
                    params.add(new SkyUserAction.ParamItem(key, val.toString()));
                }
            }
            AppHelper.trackUserAction(actionId, params.toArray(new SkyUserAction.ParamItem[]{}));
        } catch (Exception ignored) {
        }
    }

    @JavascriptInterface
    public void rightmenu(String rightMenuTitle) {
        if (webDelegate != null) {
            webDelegate.rightMenu(rightMenuTitle);
        }
    }

    /**
     * 保存数据完整性
     */
    @JavascriptInterface
    public void savedatasecurity(int security) {
        // Stored as an int in the private "file_appinfo" preferences. commit() writes
        // synchronously, so isdatasecurity sees it at once.
        BaseApplication.getInstance().getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
                .edit().putInt("asset_security", security).commit();
    }

    /**
     * 返回保存的数据完整性标示
     */
    @JavascriptInterface
    public int isdatasecurity() {
        // Returns 0 when nothing has been saved yet.
        return BaseApplication.getInstance().getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
                .getInt("asset_security", 0);
    }

    @JavascriptInterface
    public void input(String data, String callback) {
        if (webDelegate != null) {
            webDelegate.onUIInput(data, callback);
        }
    }

    /**
     * With no arguments, the literal strings "data" and "callBack" are sent to the delegate.
     */
    @JavascriptInterface
    public void input() {
        if (webDelegate != null) {
            webDelegate.onUIInput("data", "callBack");
        }
    }

    /**
     * Only "0" opens the plain web view. Any other value, including null, uses the
     * onUIOpenWebviewAlice path and receives alignmentRight unchanged.
     */
    @JavascriptInterface
    public void openwebview(String url, String alignmentRight) {
        LogHelper2.logTagged("Log", LOG_TAG, " openwebview() " + url);
        if (TextUtils.equals("0", alignmentRight)) {
            webDelegate.onUIOpenWebview(url);
        } else {
            webDelegate.onUIOpenWebviewAlice(url, alignmentRight);
        }
    }

    @JavascriptInterface
    public void openwebview(String url) {
        LogHelper2.logTagged("Log", LOG_TAG, " openwebview() " + url);
        webDelegate.onUIOpenWebview(url);
    }

    @JavascriptInterface
    public void openblankwebview(String url, String title, String type) {
        LogHelper2.logTagged("Log", LOG_TAG, " openweblankbview() " + url);
        webDelegate.onUIOpenBlankWebView(url, title, type);
    }

    //不含account.html#的地址拼接到本地开户页之后
    @JavascriptInterface
    public void openIWanView(String url) {
        // A URL without the account.html# marker becomes the fragment of the local account page:
        // "abc" turns into ".../account.html#abc". Either way the page opens through
        // onUIOpenWebviewAlice with "1".
        String fullUrl = !url.contains("account.html#")
                ? "file:///data/user/0/wind.deposit/files/webplugins/finance521/account.html#" + url : url;
        webDelegate.onUIOpenWebviewAlice(fullUrl, "1");
    }

    /**
     * html_back
     **/
    @JavascriptInterface
    public void html_back() {
    }

    /**
     * html_exit
     **/
    @JavascriptInterface
    public void html_exit() {
    }

    /**
     * Writes page-supplied text to the log under LOG_TAG. A failure inside the logger is printed
     * rather than thrown back to the page.
     */
    @JavascriptInterface
    public void log2file(String debugString) {
        try {
            LogHelper2.logTagged("Log", LOG_TAG, debugString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shellreq
     **/
    @JavascriptInterface
    public String shellreq(String jsonStr) {
        // Alias kept so pages can use either spelling; all work happens in shell_Req.
        return shell_Req(jsonStr);
    }

    /**
     * Always returns "", so the page gets no synchronous result. The parsed event reaches the
     * delegate later, on the UI thread. Empty input returns at once and posts nothing.
     */
    @JavascriptInterface
    public String shell_Req(String jsonStr) {

        LogHelper.i("Shell_Req:>>", jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        HashMap<String, String> map = new HashMap<>();
        // Same flattening as parseOperateMap. On a parse error the event is still posted, with an
        // empty or partly filled map.
        try {
            JSONObject object = JSON.parseObject(jsonStr);
            for (String key : object.keySet()) {
                Object val = object.get(key);
                if (val != null) {
                    map.put(key, val.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final HashMap<String, String> finalMap = map;
        // Bridge calls run on a WebView background thread, so the delegate is called on the main
        // thread. The null check sits inside the runnable because the delegate may change before
        // the post runs.
        ThreadUtils.runOnUiThread(() -> {
            if (webDelegate != null) {
                webDelegate.onReceivedWebEvent(finalMap);
            }
        });

        return "";
    }

    /**
     * onekeylogin
     **/
    @JavascriptInterface
    public void onekeylogin(String callback, String loginData) {
        // Forwards the callback and login data as they are to the delegate's second login path.
        if (webDelegate != null) {
            LogHelper2.logTagged("Log", LOG_TAG, "onekeylogin . ");
            webDelegate.onWebToLogin2(callback, loginData);
        }
    }

    /**
     * login
     **/
    @JavascriptInterface
    public void login(String callback) {
        if (webDelegate != null) {
            webDelegate.onWebToLogin(callback);
        }
    }

    /**
     * The one-argument form logs its input and continues as the two-argument form with null data.
     */
    @JavascriptInterface
    public void forcelogin(String callback) {
        LogHelper2.logTagged("Log", LOG_TAG, "forcelogin1 + " + (callback == null ? "null" : callback) + " # " + (webDelegate != null));
        forcelogin(callback, null);
    }

    @JavascriptInterface
    public void forcelogin(String callback, String data) {
        LogHelper2.logTagged("Log", LOG_TAG, "forcelogin2 + " + (callback == null ? "null" : callback) + " # " + (data != null ? data : "null") + " # " + (webDelegate != null));
        if (webDelegate != null) {
            // The connection is woken only when the last check is more than 10 s old. With
            // lastCheckTime 15 s ago, 15000 > 10000 triggers awakeConnect; 5 s ago skips it. The
            // login itself proceeds in both cases.
            if (System.currentTimeMillis() - LoginManager.lastCheckTime > 10*1000) {
                SkyProcessor.SingletonHolder.instance.awakeConnect();
            }
            onekeylogin(callback, data);
        }
    }

    /**
     * Runs a session check chosen by state: not logged in or no session object, disconnected (wake
     * the connection first), empty session id, or a SessionCheckTask on the processor's looper.
     * Every callback method here is empty, so no outcome reaches the page.
     */
    @JavascriptInterface
    public void sessionTimeout() {
        SkyProcessor processor = SkyProcessor.SingletonHolder.instance;
        Callback2<String> callback = new Callback2<String>() {
            @Override
            public void call(String s) {
            }

            public void call(List<String> stringList) {
            }

            @Override
            public void error(int retCode, int status, String msg) {

            }

            @Override
            public void error(int retCode, String msg) {

            }
        };
        SkyClient session = processor.getSession();
        if (session != null && processor.getLoginManager().isLoggedIn()) {
            if (!session.isConnected()) {
                processor.awakeConnect();
                callback.error(-1, "sky\u9700\u8981\u91cd\u8fde");
            } else {
                String sessionId = processor.getSessionID();
                if (TextUtils.isEmpty(sessionId)) {
                    callback.error(-1, "sessionId\u4e3a\u7a7a");
                } else {
                    // The task runs on SkyProcessor's looper rather than the bridge thread; its
                    // result goes only to the empty callback above.
                    SessionCheckTask task = new SessionCheckTask(processor, callback, sessionId);
                    processor.runOnLooper(task);
                }
            }
        } else {
            callback.error(-1, "\u5f53\u524d\u672a\u767b\u5f55");
        }
    }

    @JavascriptInterface
    public void enablepulltorefresh() {
        if (webDelegate != null) {
            webDelegate.enablepulltorefresh();
        }
    }

    @JavascriptInterface
    public void disablepulltorefresh() {
        if (webDelegate != null) {
            webDelegate.disablepulltorefresh();
        }
    }

    /**
     * loginwithmobile
     **/
    @JavascriptInterface
    public void loginwithmobile(String callback) {
        if (webDelegate != null) {
            webDelegate.loginwithmobile(callback);
        }
    }

    /**
     * phoneWithParam
     **/
    @JavascriptInterface
    public void phoneWithParam(String calledNum) {
        // The number from the page gets the tel: scheme: "123" becomes "tel:123", and null becomes
        // "tel:null" through string concatenation.
        if (webDelegate != null) {
            webDelegate.onTel("tel:" + calledNum);
        }
    }

    /**
     * openwechat
     **/
    @JavascriptInterface
    public void openwechat() {
        if (webDelegate != null) {
            webDelegate.openwechat();
        }
    }

    /**
     * toSetPwd
     **/
    @JavascriptInterface
    public void toSetPwd() {
        if (webDelegate != null) {
            webDelegate.jumpPassWordManager();
        }
    }

    /**
     * 跳转到wind的关于我们页面
     **/
    @JavascriptInterface
    public void toAboutUs() {
        if (webDelegate != null) {
            webDelegate.jumpAboutUsPage();
        }
    }

    /**
     * toPrivateSetting
     **/
    @JavascriptInterface
    public void toPrivateSetting() {
        if (webDelegate != null) {
            webDelegate.jumpPrivateSettingPage();
        }
    }

    /**
     * bankcardrecognize
     **/
    public void bankcardrecognize(String callback) {
    }

    /**
     * 身份证识别
     **/
    @JavascriptInterface
    public void scanIDCard(String data, String callback) {
        // Both card-scan entry points forward the page's data and callback name to the delegate
        // unchanged.
        if (webDelegate != null) {
            webDelegate.scanIDCard(data, callback);
        }
    }

    @JavascriptInterface
    public void scanCardByType(String data, String callback) {
        if (webDelegate != null) {
            webDelegate.scanCardByType(data, callback);
        }
    }

    /**
     * popvc
     **/
    @JavascriptInterface
    public void popvc() {
        if (webDelegate != null) {
            webDelegate.onUIPopvc();
        }
    }

    @JavascriptInterface
    public void showassetstabbar() {
        if (webDelegate != null) {
            webDelegate.showassetstabbar();
        }
    }

    @JavascriptInterface
    public void showhometabbar() {
        if (webDelegate != null) {
            webDelegate.showhometabbar();
        }
    }


    @JavascriptInterface
    public void showfavouratetabbar() {
        if (webDelegate != null) {
            webDelegate.showfavouratetabbar();
        }
    }

    @JavascriptInterface
    public void showactvitytabbar() {
        if (webDelegate != null) {
            webDelegate.showactvitytabbar();
        }
    }

    @JavascriptInterface
    public void showfundguidetabbar() {
        if (webDelegate != null) {
            webDelegate.showfundguidetabbar();
        }
    }

    /**
     * The script-visible entry to getAppInfo; it adds no checks of its own.
     */
    @JavascriptInterface
    public String getinfo(String[] paras) {
        return getAppInfo(paras);
    }

    //登出API
    @JavascriptInterface
    public void logout() {
        if (webDelegate != null) {
            webDelegate.logout();
        }
    }

    /**
     * Without a delegate the page receives null instead of a playlist string.
     */
    @JavascriptInterface
    public String getPlaylist() {
        if (webDelegate != null) {
            return webDelegate.getPlaylist();
        }
        return null;
    }

    @JavascriptInterface
    public void showFloatPlayer() {
        if (webDelegate != null) {
            webDelegate.showFloatPlayer();
        }
    }

    @JavascriptInterface
    public void hideFloatPlayer() {
        if (webDelegate != null) {
            webDelegate.hideFloatPlayer();
        }
    }

    /**
     * 0 is returned when no delegate is set.
     */
    @JavascriptInterface
    public int isShowNativeHead() {
        if (webDelegate != null) {
            return webDelegate.isShowNativeHead();
        }
        return 0;
    }

    @JavascriptInterface
    public void showAddFilesButton(String show) {
        if (webDelegate != null) {
            webDelegate.showAddFilesButton(show);
        }
    }

    /**
     * Sends the status string straight to the delegate.
     */
    @JavascriptInterface
    public void setAnswerStatus(String status) {
        webDelegate.setAnswerStatus(status);
    }

    /**
     * Records the current time in the endtime field of a new ComShareInfo and hands it to
     * AppHelper.saveCouponStartTime.
     */
    @JavascriptInterface
    public void onCouponAcquiredSuccess() { //点击领取优惠券，记录下当前时间
        ComShareInfo comShareInfo = new ComShareInfo();
        comShareInfo.endtime = System.currentTimeMillis();
        AppHelper.saveCouponStartTime(comShareInfo);
    }

    @JavascriptInterface
    public String queryDeviceInfo() {
        try {
            // Builds a fragment of escaped JSON text, without outer braces. For model M and
            // release 13 the page receives deviceInfo\":\"M\",\"osVersion\":\" 13 \", with literal
            // backslashes and spaces around the version.
            return "deviceInfo\\\":\\\"" + android.os.Build.MODEL + "\\\",\\\"osVersion\\\":\\\" "+ android.os.Build.VERSION.RELEASE+ " \\\"";
        } catch (Exception e) {
            return "获取失败";
        }
    }

    @JavascriptInterface
    public String getDeepThinkFlag(){
        // Reads an int from the "file_appinfo" preference file, defaulting to 1, and returns it as
        // text, so a fresh install answers "1".
        return SPUtils.getInstance("file_appinfo").getInt("DEEP_THINK_KEY", 1)+"";
    }

    @JavascriptInterface
    public void openurlafterlogin(boolean needLogin, String url) {
        if (webDelegate != null) {
            webDelegate.openurlafterlogin(needLogin, url);
        }
    }

    @JavascriptInterface
    public void openwebviewafterlogin(String url) {
        if (webDelegate != null) {
            webDelegate.openwebviewafterlogin(url);
        }
    }

    @JavascriptInterface
    public void openbankapp(String url) {
        // Empty URLs are dropped here; non-empty ones go to the delegate.
        if (!TextUtils.isEmpty(url)) {
            if (webDelegate != null) {
                webDelegate.openBankApp(url);
            }
        }
    }

    @JavascriptInterface
    public void setWindSessionFromWfund(String sessionId){
        // Stored in SPUtils' default preference file. An empty string here makes
        // getWindSessionFromWfund fall back to the app key.
        SPUtils.getInstance().put("WindSessionFromWfund",sessionId);
    }

    @JavascriptInterface
    public String getWindSessionFromWfund(){
        // A missing or empty stored value falls back to SkyProcessor's current app key; otherwise
        // the stored string is returned.
        if(TextUtils.isEmpty(SPUtils.getInstance().getString("WindSessionFromWfund"))){
            return SkyProcessor.SingletonHolder.instance.getAppKey();
        }else {
            return SPUtils.getInstance().getString("WindSessionFromWfund");
        }
    }

    @JavascriptInterface
    public String getbasesite(String siteData) {
        // Only sites already present in resolvedAddresses are answered; each call may return a
        // different random address. Unknown sites give null.
        if (ServerList.getInstance().resolvedAddresses.containsKey(siteData)) {
            return ServerList.getInstance().pickRandomAddress(siteData);
        } else {
            return null;
        }
    }

    //半屏html5页面隐藏bottomtab
    @JavascriptInterface
    public void aliceChatroomShowBottom(String showBottom) {
        // The delegate is told first, then a sticky BottomTabShowEvent is posted so subscribers
        // that register later still get the latest state. Only "1" means show; everything else
        // hides. Without a delegate nothing is posted.
        if (webDelegate != null) {
            webDelegate.aliceChatroomShowBottom(showBottom);
            final boolean isShow = TextUtils.equals("1", showBottom);
            BottomTabShowEvent bottomTabShowEvent = new BottomTabShowEvent(isShow);
            try {
                EventBus.getDefault().postSticky(bottomTabShowEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
