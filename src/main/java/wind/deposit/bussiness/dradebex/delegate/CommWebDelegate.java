/*
 * Handles events that a web page sends to the native app, and serves the web-facing interface
 * methods for a page hosted in a PresenterWebView. onReceivedWebEvent first reports any tracked
 * function point and drops a repeat of the same event map that arrives within DOUBLE_CLICK
 * milliseconds. It then checks the network, and execute routes the map either by its numeric
 * "type" through dispatchType or by its "operate" string through dispatchOperate; anything these
 * do not handle goes to handleSelfDefined. Most interface methods start an activity from mContext,
 * read the logged-in user from UserSession, or use the clipboard, the package manager or a
 * per-site key-value store in WindDB. setPresenterWebView must be called before a getinfo
 * operation, because getAppInfo reads the web view's URL for the sessionid key and the answer is
 * loaded into that view.
 */
package wind.deposit.bussiness.dradebex.delegate;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import base.BaseActivity;
import base.RootWindActivity;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.common.strings.ExceptionReporter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sky2.ServerList;
import app.config.ScreenController;

import com.selmetix.init.component.BaseApplication;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.sky.api.SkyInitApi;

import wind.logging.LogHelper2;
import app.util.AppUtils2;

import wind.deposit.session.UserSession;
import app.business.version.AppInfo;
import app.callback3.ResultCallback;
import app.common.util.AppHelper;
import app.message.notice.MessageHelper;
import app.message.notice.MessageInfoCallback;
import app.message.request.GetNoticeInfoRequest;
import app.session2.SessionManager;
import app.sky2.ValueHolder;
import app.trade.TradePlatformManager;
import feedback.FeedbackMailer;

import wind.deposit.R;
import wind.deposit.WDepositAppDelegate;
import wind.deposit.bussiness.assets.assets.activity.AssetsWebActivity;
import wind.deposit.bussiness.assets.assets.activity.IncomeDetailsActivity;
import wind.deposit.bussiness.assets.assets.activity.UserIncomeDetailActivity;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.more.MoreProductActivity;
import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.bussiness.message.model.MessageEntity;
import wind.deposit.bussiness.message.model.RespMessageInfo;
import wind.deposit.bussiness.product.activity.Product4Activity;
import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.bussiness.product.model.CommonWebStorage;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener;
import wind.deposit.bussiness.recommend.webshell.manager.WebShellManager;
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo;
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.share.PackageManagerUtil;
import wind.deposit.bussiness.dradebex.share.ShareHelper;
import wind.deposit.bussiness.dradebex.util.WeChatUtil;
import wind.deposit.db.DepositDB;
import wind.deposit.db.WindDB;
import wind.deposit.jalrevio.bo.ThirdLoginClient;
import wind.deposit.windtrade.tradeplatform.activity.TradeDetailActivity;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo;

import app.permission.PermissionHelper;

import h.m.s.util.CommonUtil2;

/**
 * WebView加载完常规业务处理策略
 */

public class CommWebDelegate implements IWebProtocol {

    /**
     * Does the actual WeChat, Sina and QQ sharing once the share methods below have checked the
     * network and the installed apps.
     */
    public ShareHelper mShareHelper;

    /**
     * Host screen used to start most activities here; several methods cast it to RootWindActivity,
     * BaseActivity or Activity, so it must be one of those for them to work.
     */
    public Context mContext;
    /**
     * URL of the page being loaded, set by onPageStarted; getWebSymbol derives the web cache
     * namespace from it.
     */
    public String webUrl;

    /**
     * Web view that receives JavaScript callbacks and whose current URL decides whether the
     * session id is handed out; it is null until setPresenterWebView is called.
     */
    public PresenterWebView presenterWebView;
    /**
     * State saved per request code before an activity is started for result; jumpToLogin stores
     * the JavaScript callback name under key callBack at WebDelegate.RESULT_WEB_LOGIN, replacing
     * any earlier entry, and getRequestSession hands the map to whoever handles the result.
     */
    public HashMap<Integer, HashMap<String, String>> requestSession = new HashMap<>();

    /**
     * Minimum gap in milliseconds between two identical events for the second one to be handled.
     */
    public int DOUBLE_CLICK = 500;
    /**
     * Last handling time per event, keyed by the event map's toString; entries are only added or
     * overwritten in this class.
     */
    public Map<String, Long> operationTimeMaps = new HashMap<>();

    /**
     * mContext must be a RootWindActivity, because the ShareHelper constructor call casts it.
     */
    public CommWebDelegate(Context context) {
        mContext = context;
        mShareHelper = new ShareHelper((RootWindActivity) mContext, presenterWebView);
    }

    /**
     * Fallback for type codes and operations that the dispatchers do not handle; its body is
     * empty, so such events have no effect unless this method is overridden.
     */
    @Override
    public void handleSelfDefined(final Map<String, String> map) {
    }

    /**
     * Maps a numeric protocol code to a native action, reading link, title, ExtraInfo and, for
     * coupons, info from the same event map. A null or empty map is ignored. A key missing from
     * the map arrives as null in the target method.
     */
    private void dispatchType(int type, Map<String, String> map) {

        if (null == map || map.size() == 0) {
            return;
        }

        String link = map.get("link");
        String title = map.get("title");
        String extraInfo = map.get("ExtraInfo");
        String triggerJsName = map.get("triggerJsName");
        String triggerJsParams = map.get("triggerJsParams");

        switch (type) {

            // Code 1 opens the fund detail page for the fund code held in link, with no extra
            // parameters.
            case 1:
                jumpFundDetailPage(link, null);
                break;
            // Codes 5 to 8 all open link in WebViewActivity and differ only in the two flags: 5
            // sets neither, 6 only the session id flag, 7 only the version flag, and 8 both.
            case 5:
                openWebView(link, false, false);
                break;
            case 6:
                openWebView(link, true, false);
                break;
            case 7:
                openWebView(link, false, true);
                break;
            case 8:
                openWebView(link, true, true);
                break;
            case 48:
                jumpToLogin(null);
                break;
            case 49:
                jumpFundSearch();
                break;
            case 63:
                openAccount();
                break;
            case 64:
                //代销直买
                jumpFundBuyPage(link);
                break;
            case 65:
                //代销直卖
                jumpFundSalePage(link);
                break;
            case 66:
                //定投
                jumpDTSetting(link);
                break;
            // Code 115 opens the feedback mail only when mContext is an Activity; see sendEmail.
            case 115:
                sendEmail();
                break;
            // Codes 180 and 181 both open the ranking page: 180 passes ExtraInfo together with a
            // web-jump flag, and 181 passes link.
            case 180:
                handleOldProtocolOnWebJumpRankingList(extraInfo);//web跳转排行榜
                break;
            case 181:
                showFundRankingList(link);
                break;
            case 192:
                // Code 192 passes title, link and ExtraInfo as the app name, scheme and id.
                handleOldProtocolOnJumpApp(title, link, extraInfo);
                break;
            case 208:
                handleOldProtocolOnWebMoneyMasterShare(title, link);
                break;
            // Code 210 is accepted but has no action, so it does not reach handleSelfDefined.
            case 210:
                break;
            case 216:
                handleOldProtocolJumpAssetsRelative(link, title, extraInfo);
                break;
            case 217:
                jumpAssetIncomeDetailPage();
                break;
            case 218:
                jumpAssetIncomeHistoryPage();
                break;
            case 219:
                // 219-交易交易密码找回
                findTradePwd();
                break;
            case 220:
                showHomeTabBar();
                break;
            case 224:
                // Codes 224 to 226 pass the raw info value, not link, to the coupon methods.
                popCouponList(map.get("info"));
                break;
            case 225:
                jumpCouponDetail(map.get("info"));
                break;
            case 226:
                popCouponShare(map.get("info"));
                break;
            case 227:
                jumpMessageList();
                break;
            case 228:
                jumpMessageContent(title, link);
                break;
            case 229:
                jumpTradeOrderContent(link);
                break;
            // 230-专题基金
            case 230:
                jumpFundSpeSubject(link);
                break;
            // 231-主题基金
            case 231:
                jumpThemeFund(link);
                break;

            // Any code not listed here, including 0, goes to the fallback with the whole map.
            default:
                handleSelfDefined(map);
                break;
        }
    }

    /**
     * Handles named operations and needs both a non-empty operate and a non-empty map. data is
     * parsed as JSON for openaccount, keys lists what getinfo returns, and callback names the page
     * function that receives the answer.
     */
    private void dispatchOperate(String operate, Map<String, String> map) {

        if (TextUtils.isEmpty(operate) || null == map || map.size() == 0) {
            return;
        }

        String key = map.get("keys");
        String data = map.get("data");
        String config = map.get("config");
        String callbackName = map.get("callback");
        PresenterWebView loadWebView = presenterWebView;

        JSONObject jsonOBJ = JsonUtils.parseObject(data);
        ShareConfig shareCfg = JsonUtils.parseObject(config, ShareConfig.class);
        ShareContent shareContent = JsonUtils.parseObject(config, ShareContent.class);

        String json = "";
        // Answers by calling the page's JavaScript function with the getAppInfo result as its
        // arguments. For example, callback cb, keys "clienttype,userid", client type c and user id
        // 7 load javascript:cb("c","7").
        if ("getinfo".equals(operate)) {// 获取登录信息
            json = getAppInfo(key);
            loadWebView.loadUrl(ExceptionReporter.concat("javascript:", callbackName, "(", json, ")"));
        } else if ("login".equals(operate)) {//登录
            jumpToLogin(callbackName);
        } else if ("openaccount".equals(operate)) {// 开立账户
            // Opening an account needs channelid inside the data JSON; without it nothing happens,
            // and the login check happens later in openAccount.
            if (null != jsonOBJ && jsonOBJ.containsKey("channelid")) {
                openAccount(jsonOBJ.getString("channelid"));
            }
        } else if (!"share".equals(operate) && !"shareconfig".equals(operate)) {
            handleSelfDefined(map);
        }
    }

    /**
     * type takes priority over operate: when type is present the event is dispatched by its code,
     * and a type that is not an integer drops the event instead of falling back to operate. For
     * example, {type=abc, operate=login} does nothing, while {operate=login} opens login.
     */
    private void execute(Map<String, String> map) {

        String operate = map.get("operate");
        String type = map.get("type");
        int typeCode = 0;

        if (!TextUtils.isEmpty(type)) {
            try {
                typeCode = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                return;
            }
            dispatchType(typeCode, map);
        } else {
            dispatchOperate(operate, map);
        }
    }

    /**
     * Builds a comma-separated list of quoted values, one for each recognised key in keysText and
     * in the order the keys appear, for use as JavaScript call arguments. Keys match
     * case-insensitively. An unknown key, a missing user for userid, or a sessionid that is not
     * given out adds nothing, so later values move up a position. Unlike the array overload it has
     * no devicetoken key. An empty input returns an empty string.
     */
    public String getAppInfo(String keysText) {
        StringBuffer buffer = new StringBuffer();
        String result = "";
        if (!TextUtils.isEmpty(keysText)) {
            String[] keys = keysText.split(",");
            for (int i = 0; i < keys.length; i++) {
                if (keys.length <= 0) {
                    break;
                }
                if ("clienttype".equalsIgnoreCase(keys[i])) {
                    buffer.append("\"");
                    buffer.append(((AppInfo) BaseApplication.getInstance().getConfig()).getClientType());
                    buffer.append("\"");
                    buffer.append(",");
                }
                if ("userid".equalsIgnoreCase(keys[i])) {
                    UserInfo ui = UserSession.getInstance().getUserInfo();
                    if (ui != null) {
                        buffer.append("\"");
                        buffer.append(ui.getUserID());
                        buffer.append("\"");
                        buffer.append(",");
                    }
                }
                if ("softtype".equalsIgnoreCase(keys[i])) {
                    buffer.append("\"");
                    buffer.append(((AppInfo) BaseApplication.getInstance().getConfig()).getSoftType());
                    buffer.append("\"");
                    buffer.append(",");
                }
                if ("appversion".equalsIgnoreCase(keys[i])) {
                    buffer.append("\"");
                    buffer.append(((AppInfo) BaseApplication.getInstance().getConfig()).getSoftVersion());
                    buffer.append("\"");
                    buffer.append(",");
                }
                if ("sessionid".equalsIgnoreCase(keys[i])) {
                    UserInfo ui = UserSession.getInstance().getUserInfo();
                    // Only the app's own pages (its plugin files or its servers' hosts) get the session id.
                    String page = presenterWebView.getUrl();
                    if (null != ui && !TextUtils.isEmpty(ui.sessionId) && null != page
                            && (page.startsWith("file://") || SkyInitApi.INSTANCE.shouldAddSession(page))) {
                        buffer.append("\"");
                        buffer.append(ui.sessionId);
                        buffer.append("\"");
                        buffer.append(",");
                    }
                }
            }

            result = buffer.toString();
            // Cuts the trailing comma. Any non-empty result is at least three characters, such as
            // "" plus a comma, so this runs whenever something was added. For example,
            // "appversion,softtype" gives "v","s" for version v and soft type s.
            if (result.length() > 1) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * 获取不同客户端返回的参数
     */
    public String getAppInfo(String[] keys) {
        if (null == keys || keys.length == 0) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keys.length; i++) {
            if ("clienttype".equalsIgnoreCase(keys[i])) {
                map.put(keys[i], ((AppInfo) BaseApplication.getInstance().getConfig()).getClientType());
            }

            if ("userid".equalsIgnoreCase(keys[i])) {
                UserInfo ui = UserSession.getInstance().getUserInfo();
                if (ui != null) {
                    map.put(keys[i], String.valueOf(ui.getUserID()));
                }
            }

            if ("devicetoken".equalsIgnoreCase(keys[i])) {
                String token = CommonUtil2.getDeviceId();
                map.put(keys[i], token);
            }

            if ("softtype".equalsIgnoreCase(keys[i])) {
                map.put(keys[i], ((AppInfo) BaseApplication.getInstance().getConfig()).getSoftType());
            }

            if ("appversion".equalsIgnoreCase(keys[i])) {
                map.put(keys[i], ((AppInfo) BaseApplication.getInstance().getConfig()).getSoftVersion());
            }

            if ("sessionid".equalsIgnoreCase(keys[i])) {
                UserInfo ui = UserSession.getInstance().getUserInfo();
                if (null != ui && !TextUtils.isEmpty(ui.sessionId)) {
                    map.put(keys[i], String.valueOf(ui.sessionId));
                }
            }
        }

        return JSON.toJSONString(map);
    }

    /**
     * SDK中需要上传用户行为数据，若TrackParam中没有参数，需要传入new TrackParam[0],不能为null
     */

    private void submitFunction(Map<String, String> map) {

        if (null != map) {

            final String functionPoint = map.get("functionPoint");

            if (!TextUtils.isEmpty(functionPoint)) {
                List<SkyUserAction.ParamItem> params = null;
                String json = map.get("functionPointParameter");
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsond = JSON.parseObject(json);
                    if (null != jsond) {
                        params = new ArrayList<SkyUserAction.ParamItem>(2);
                        for (String key : jsond.keySet()) {
                            Object value = jsond.get(key);
                            if (null != value) {
                                params.add(new SkyUserAction.ParamItem(key, value.toString()));
                            }
                        }
                    }
                }

                if (null == params || params.size() == 0) {
                    AppHelper.trackUserAction(functionPoint, new SkyUserAction.ParamItem[0]);
                } else {
                    AppHelper.trackUserAction(functionPoint, params.toArray(new SkyUserAction.ParamItem[0]));
                }
            }
        }
    }

    @Override
    public void onReceivedWebEvent(Map<String, String> map) {

        if (null == map || map.size() == 0) {
            return;
        }

        submitFunction(map);

        // 阻止快速点击
        String key = map.toString();
        long lastTime = 0;
        Long cacheTime = operationTimeMaps.get(key);
        if (cacheTime != null) {
            lastTime = cacheTime;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < DOUBLE_CLICK) {
            return;
        }

        // The time is stored before the network checks, so an event that is blocked for lack of
        // network still starts a new quiet period.
        operationTimeMaps.put(key, currentTime);
        if (!AppUtils2.isNetworkConnected()) {
            AppUtils2.showToast(mContext.getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }

        if (AppHelper.isNetworkConnecting(true)) {
            return;
        }

        // Only events that pass tracking, the duplicate check and both network checks reach
        // dispatching.
        execute(map);
    }

    public String getWebUrl() {
        return TextUtils.isEmpty(webUrl) ? "" : webUrl;
    }

    public void setWebUrl(String url) {
        webUrl = url;
    }

    public String getWebSymbol() {
        String webUrl = getWebUrl();
        URL url = null;
        try {
            url = new URL(webUrl);
            String authority = url.getAuthority();
            String protocol = url.getProtocol();
            return protocol + "_" + authority.replaceAll(":", "_");
        } catch (Exception e) {
            //ignore
        }

        return null;
    }

    @Override
    public void submitUserAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            AppHelper.trackUserAction(action, new SkyUserAction.ParamItem[0]);
        }
    }

    @Override
    public void submitUserAction(String eventId, String json) {
        List<SkyUserAction.ParamItem> params = new ArrayList<SkyUserAction.ParamItem>();
        try {
            JSONObject jsond = JSON.parseObject(json);
            for (String key : jsond.keySet()) {
                Object obj = jsond.get(key);
                if (!TextUtils.isEmpty(key) && null != obj) {
                    params.add(new SkyUserAction.ParamItem(key, obj.toString()));
                }
            }

            AppHelper.trackUserAction(eventId, params.toArray(new SkyUserAction.ParamItem[0]));
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void setMultiPageTitle(String barTitle, String json) {
        // 设置多个网页Title
    }

    // 跳转到登录
    @Override
    public void jumpToLogin(String callbackName) {
        HashMap<String, String> reqState = new HashMap<>();
        if (!TextUtils.isEmpty(callbackName)) {
            reqState.put("callBack", callbackName);
        }
        requestSession.put(WebDelegate.RESULT_WEB_LOGIN, reqState);
        String tag = CommWebDelegate.class.getName() + ".jumpToLogin";
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            if (mContext instanceof RootWindActivity) {
                RootWindActivity rwt = (RootWindActivity) mContext;
                rwt.startActivityForResult(intent, WebDelegate.RESULT_WEB_LOGIN);
            }
        }
    }

    @Override
    public void setPageTitle(String title) {
    }

    @Override
    public void setPageTitle(String title, String subTitle) {
    }

    /**************
     * ***************************网页返回应用处理*****************************
     */
    // 网页分享
    @Override
    public void share(String title, String url) {
    }

    @Override
    public void shareConfig(String config, String data) {
    }

    @Override
    public void shareConfig(String config, String data, String callbackName) {
    }

    @Override
    public void operateAttention(String title, String url) {
    }

    @Override
    public void syncAccount() {
    }

    @Override
    public String getBaseSite(String site) {
        ServerList cfg = ServerList.getInstance();
        return cfg.pickRandomAddress(site);
    }

    @Override
    public void shareToWX(ShareEntity obj) {
        if (!AppUtils2.isNetworkAvailable()) {
            AppUtils2.showToast("当前暂无网络", Toast.LENGTH_LONG);
            return;
        }

        if (!PackageManagerUtil.isAvilible(mContext, "com.tencent.mm")) {
            AppUtils2.showToast("请先下载微信", Toast.LENGTH_LONG);
            return;
        }

        mShareHelper.wxShareNewEdition(obj);
    }

    @Override
    public void shareToSina(ShareEntity obj) {
        if (!AppUtils2.isNetworkAvailable()) {
            AppUtils2.showToast("当前暂无网络", Toast.LENGTH_LONG);
            return;
        }
        mShareHelper.sinaShareNewEdition(obj);
    }

    @Override
    public void shareToQQ(ShareEntity obj) {
        if (!AppUtils2.isNetworkAvailable()) {
            AppUtils2.showToast("当前暂无网络", Toast.LENGTH_LONG);
            return;
        }

        if (!PackageManagerUtil.isAvilible(mContext, "com.tencent.mobileqq")) {
            AppUtils2.showToast("请先下载QQ", Toast.LENGTH_LONG);
            return;
        }
        mShareHelper.qqShareNewEdition(obj);
    }

    @Override
    public void onCouponAcquiredSuccess() {
        ComShareInfo info = new ComShareInfo();
        info.endtime = System.currentTimeMillis();
        AppHelper.saveCouponStartTime(info);
    }

    @Override
    public void closeWindow() {
        if (mContext instanceof BaseActivity) {
            final BaseActivity bat = (BaseActivity) mContext;
            bat.finish();
        }
    }

    @Override
    public int isDataSecurity() {
        return 0;
    }

    @Override
    public void saveDataSecurity(int security) {
    }

    @Override
    public void addStocks(final String type, String codeList) {

    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
                                final String mimetype, final long contentLength) {
    }

    @Override
    public void loadPicture(String color, String imageurl) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        setWebUrl(url);
    }

    @Override
    public void onTel(final String tel) {
        PermissionHelper.requestPermissions(mContext, new String[]{"android.permission.CALL_PHONE"}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                AppHelper.trackUserAction("922600250006", new SkyUserAction.ParamItem[0]);
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse(tel));
                mContext.startActivity(intent);
            }

            @Override
            public void onDenied(String p) {
            }

            @Override
            public void onCancel() {
            }
        }, mContext.getString(R.string.permission_rationale_call));
    }

    @Override
    public void openApp(final String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent appIntent = new Intent();
            appIntent.setData(uri);
            if (isHasInstall(appIntent)) {
                Context context = BaseApplication.getInstance().getCurrentActivity();
                if (context != null) {
                    context.startActivity(appIntent);
                }
            }
        }
    }

    @Override
    public boolean canOpenApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        Intent appIntent = new Intent();
        appIntent.setData(uri);

        return isHasInstall(appIntent);
    }

    /**
     * 判断是否有支持的app
     */
    public boolean isHasInstall(Intent intent) {
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getClientType() {
        // 客户端类型
        ScreenController cp = BaseApplication.getInstance().getConfig();
        return null == cp ? null : ((AppInfo) cp).getClientType();
    }

    @Override
    public String getDeviceToken() {
        // 设备标识
        return CommonUtil2.getDeviceId();
    }

    @Override
    public String getUserId() {
        // 用户ID
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        return userInfo == null ? "" : String.valueOf(userInfo.getAccountID());
    }

    @Override
    public String getSessionId() {
        // 用户SessionID
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.sessionId;
    }

    @Override
    public String getNetWork() {
        ConnectivityManager mg = (ConnectivityManager) mContext.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mg.getActiveNetworkInfo();
        String networkType = "";
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            networkType = mNetworkInfo.getTypeName();
        } else {
            return "none";
        }
        if ("WIFI".equalsIgnoreCase(networkType)) {
            return "wifi";
        }
        if ("MOBILE".equalsIgnoreCase(networkType)) {
            return "mobile";
        }
        return "none";
    }

    @Override
    public String getPhoneNum() {

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.getUserPhone();
    }

    @Override
    public String getNickName() {
        UserInfo ui = UserSession.getInstance().getUserInfo();
        if (null == ui || null == ui.getUserAccount()) {
            return "";
        }
        BindInfo cyb = ui.getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);
        if (cyb != null && cyb.getShowValue() != null) {
            return cyb.getShowValue();
        }
        return "";
    }

    @Override
    public String getPortrait() {

        UserInfo ui = UserSession.getInstance().getUserInfo();
        if (null == ui || null == ui.getUserAccount()) {
            return "";
        }
        BindInfo cyb = ui.getUserAccount().getBindinfoByType(BindInfo.BIND_TYPE_WIND);
        if (cyb != null) {
            return cyb.getPhotoPath();
        }
        return "";
    }

    @Override
    public String getLoginName() {

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        return userInfo == null ? null : userInfo.getLoginName();
    }

    //工具类
    @Override
    public String getInfo(String[] keys) {
        return getAppInfo(keys);
    }

    @Override
    public void pasteToBoard(String content) {
        ClipboardManager cmb = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context
                .CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("", content);
        cmb.setPrimaryClip(cd);
    }

    @Override
    public String getInfoFromBoard() {
        ClipboardManager cmb = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context
                .CLIPBOARD_SERVICE);
        if (cmb.hasPrimaryClip()) {
            ClipData cd = cmb.getPrimaryClip();
            int index = cd.getItemCount();
            if (index > 0) {
                ClipData.Item item = cd.getItemAt(0);
                CharSequence text = item.getText();
                return text == null ? "" : text.toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    // 跳转到微信
    @Override
    public void openwechat() {
        try {

            ThirdLoginClient mThirdLoginClient = ThirdLoginClient.getInstance(mContext);
            if (!mThirdLoginClient.isAvilible(mContext, Wechat.NAME)) {
                Toast.makeText(mContext, R.string.wechat_client_inavailable, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            WeChatUtil.openWeChatApp(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSkip(String url) {

    }

    @Override
    public boolean isAnonymous() {
        return !UserSession.getInstance().isLogin();
    }

    @Override
    public boolean isOnymous() {
        return UserSession.getInstance().isLogin();
    }

    @Override
    public void jumpFundBuyPage(String fundCode) {
        Intent intent = new Intent(mContext, TradePlatformActivity.class);
        intent.putExtra("key_operation", "purchase");
        intent.putExtra("key_wind_code", fundCode);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpFundSalePage(String fundCode) {
        if (fundCode != null && !fundCode.contains(".")) {
            fundCode = fundCode + ".OF";
        }
        AppHelper.trackUserAction("802400050003", new SkyUserAction.ParamItem[0]);
        Intent intent = new Intent(mContext, TradePlatformActivity.class);
        intent.putExtra("key_operation", "redeem");
        intent.putExtra("key_wind_code", fundCode);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpFundSearch() {
        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpFundDetailPage(String fundCode, String params) {
        Intent intent = new Intent(mContext, F5Activity.class);
        intent.putExtra("key_wind_code", fundCode);
        HashMap<String, String> map = null;
        if (params != null) {
            map = new HashMap<>();
            String[] paramsArr = params.split("&");
            for (int i = 0; i < paramsArr.length; i++) {
                if (paramsArr[i] == null) {
                    continue;
                }
                String[] paramsIn = paramsArr[i].split("=");
                if (paramsIn.length == 2) {
                    map.put(paramsIn[0], paramsIn[1]);
                }
            }
        }
        intent.putExtra("key_params_map", map);
        mContext.startActivity(intent);
    }

    @Override
    public void openAccount() {
        openAccount(String.valueOf(-1));
    }

    @Override
    public void openAccount(String value) {
        if (!UserSession.getInstance().isLogin()) {
            jumpToLogin(null);
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                int post = Integer.parseInt(value);
                TradePlatformManager.getInstance().openAccount((Activity) mContext, post);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void jumpMessageList() {
        Intent intent = new Intent(mContext, MessageHomeActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpMessageContent(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")) {
            Intent i = new Intent(mContext, WebViewActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            mContext.startActivity(i);
        } else {
            MessageHelper messageModule = new MessageHelper();
            ResultCallback<RespMessageInfo> c = new ResultCallback<RespMessageInfo>() {
                @Override
                public void onSuccess(RespMessageInfo obj, int type, Object arg) {
                    if (obj != null) {
                        MessageEntity noticeInfo = obj.noticeInfo;
                        if (noticeInfo != null) {
                            MessageHelper.openMessage(mContext, noticeInfo, null);
                        }
                    }
                }

                @Override
                public void onError(String error, String resultCode, int type, Object arg) {
                    AppUtils2.showToast("消息加载失败", Toast.LENGTH_SHORT);
                }
            };
            MessageInfoCallback cb = new MessageInfoCallback(messageModule, c);
            messageModule.messageBo.execute(new GetNoticeInfoRequest(messageModule.messageBo, url),
                    messageModule.messageBo.new TradeCallback<RespMessageInfo>(cb, RespMessageInfo.class), new ValueHolder());
        }
    }

    @Override
    public void jumpAssetIncomeDetailPage() {
        Intent intent = new Intent(mContext, UserIncomeDetailActivity.class);
        intent.putExtra("is_show_history_button", true);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpAssetIncomeHistoryPage() {
        Intent intent = new Intent(mContext, IncomeDetailsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpIncomeHistory() {
        Intent intent = new Intent(mContext, IncomeDetailsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void showActivityTabBar() {
        Intent i = new Intent(mContext, WDepositAppDelegate.class);
        i.putExtra("jump_tab", 6);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    @Override
    public void showFundGuideTabBar() {
        Intent i = new Intent(mContext, WDepositAppDelegate.class);
        i.putExtra("jump_tab", 4);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    @Override
    public void showFavourateTabBar() {
        Intent i = new Intent(mContext, WDepositAppDelegate.class);
        i.putExtra("jump_tab", 2);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    @Override
    public void findTradePwd() {
        Intent intent = new Intent(mContext, FindTradePwdActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void showHomeTabBar() {
        Intent i = new Intent(mContext, WDepositAppDelegate.class);
        i.putExtra("jump_tab", 0);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    @Override
    public void showAssetsTabBar() {
        Intent i = new Intent(mContext, WDepositAppDelegate.class);
        i.putExtra("jump_tab", WDepositAppDelegate.TAG_ASSETS);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    @Override
    public void setWebCache(final String name, final String json) {
        RootWindActivity rwt = (RootWindActivity) mContext;
        rwt.runOnUiThread(new Runnable() {
            public void run() {
                String symbol = getWebSymbol();
                if (TextUtils.isEmpty(symbol)) {
                    return;
                }

                CommonWebStorage cws = new CommonWebStorage();
                cws.webKey = symbol + "_" + name;
                cws.webValue = json;
                cws.webUrl = getWebUrl();
                cws.webSymbol = symbol;
                cws.updateTime = System.currentTimeMillis();

                WindDB.getInstance().insert(cws, null);
            }
        });
    }

    @Override
    public String getWebCache(String name) {
        String symbol = getWebSymbol();
        if (TextUtils.isEmpty(symbol)) {
            return null;
        }

        Map<String, Object> where = new HashMap<String, Object>();
        where.put("webKey", symbol + "_" + name);

        List<?> list = WindDB.getInstance().query(CommonWebStorage.class, where, null);
        if (list != null && list.size() > 0) {
            return ((CommonWebStorage) list.get(0)).webValue;
        }

        return null;
    }

    @Override
    public void removeWebCache(final String name) {
        RootWindActivity rwt = (RootWindActivity) mContext;
        rwt.runOnUiThread(new Runnable() {
            public void run() {
                String symbol = getWebSymbol();
                if (TextUtils.isEmpty(symbol)) {
                    return;
                }

                Map<String, Object> where = new HashMap<String, Object>();
                where.put("webKey", symbol + "_" + name);

                WindDB.getInstance().delete(CommonWebStorage.class, where, null);
            }
        });
    }

    @Override
    public void clearWebCache() {
        RootWindActivity rwt = (RootWindActivity) mContext;
        rwt.runOnUiThread(new Runnable() {
            public void run() {
                String symbol = getWebSymbol();
                if (TextUtils.isEmpty(symbol)) {
                    return;
                }

                Map<String, Object> where = new HashMap<String, Object>();
                where.put("webSymbol", symbol);

                WindDB.getInstance().delete(CommonWebStorage.class, where, null);
            }
        });
    }

    /*
     *  右侧菜单
     */
    @Override
    public void configRightMenu(String json) {
    }

    @Override
    public void handleOldProtocolOnWebJumpRankingList(String extraInfo) {
        Intent intent = new Intent(mContext, Product4Activity.class);
        intent.putExtra("key_web_jump", true);
        intent.putExtra("key_web_extra", extraInfo);
        mContext.startActivity(intent);
    }

    @Override
    public void showFundRankingList() {
        Intent intent = new Intent(mContext, Product4Activity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void showFundRankingList(String link) {
        Intent intent = new Intent(mContext, Product4Activity.class);
        intent.putExtra("key_web_jump", link);
        mContext.startActivity(intent);
    }

    @Override
    public void showMainPage() {
        Intent intent = new Intent(mContext, WDepositAppDelegate.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public void sendEmail() {
        if (mContext instanceof Activity) {
            new FeedbackMailer().sendFeedback((Activity) mContext);
        }
    }

    @Override
    public void handleOldProtocolOnJumpApp(String appName, String appScheme, String appId) {
        if (appScheme == null) {
            return;
        }

        Uri uri = Uri.parse(appScheme.toLowerCase() + "://" + (appId == null ? "" : appId));
        Intent appIntent = new Intent();
        appIntent.setData(uri);
        if (isHasInstall(appIntent)) {
            mContext.startActivity(appIntent);
        } else {
            Intent i = new Intent(mContext, MoreProductActivity.class);
            mContext.startActivity(i);
        }
    }

    @Override
    public void handleOldProtocolOnWebMoneyMasterShare(String date, String clientProgress) {
        DepositDB.getInstance().getLoginUser();
        LogHelper2.logTagged("master", "理财师链接",
                ExceptionReporter.concat("link>", clientProgress, " title>", date));
    }

    @Override
    public void handleOldProtocolJumpAssetsRelative(String path, String isMainTab, String subTab) {
        Intent i = new Intent(mContext, AssetsWebActivity.class);
        i.putExtra("url_or_path", path);
        i.putExtra("title", isMainTab);
        if (subTab != null) {
            i.putExtra("extra", subTab);
        }
        mContext.startActivity(i);
    }

    @Override
    public void jumpTradeOrderContent(String limitTime) {
        Intent i = new Intent(mContext, TradeDetailActivity.class);
        i.putExtra("trade_order_no", limitTime);
        mContext.startActivity(i);
    }

    @Override
    public void jumpDTSetting(final String fundCode) {
        WebShellManager.getInstance(mContext).getWebPlug("finance520",
                "finance520.zip", new IWebShellListener() {
                    @Override
                    public void onWebViewsBack(List<String> pages) {
                        if (pages != null && pages.size() > 0) {
                            String url = null;
                            for (String page : pages) {
                                if (page.contains("dtsetting.html")) {
                                    url = page;
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(url)) {
                                url = "file://" + SessionManager.getInstance().buildUrl(url, false);
                                url += ((url.contains("?") ? "&" : "?") + "fundcode=" + fundCode);

                                Intent i = new Intent(mContext, WebViewActivity.class);
                                i.putExtra("url", url);
                                mContext.startActivity(i);
                            }
                        }
                    }

                    @Override
                    public void onWebViewsUpdate(String plugname, final List<String> pages) {
                    }

                    @Override
                    public void onError(net.renvatec.model.Error error) {
                    }
                });

    }

    @Override
    public void jumpThemeFund(final String themeCode) {
        WebShellManager.getInstance(mContext).getWebPlug("finance520",
                "finance520.zip", new IWebShellListener() {
                    @Override
                    public void onWebViewsBack(List<String> pages) {
                        if (pages != null && pages.size() > 0) {
                            String url = null;
                            for (String page : pages) {
                                if (page.contains("subjectfund.html")) {
                                    url = page;
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(url)) {
                                url = "file://" + SessionManager.getInstance().buildUrl(url, false);
                                url += ("&themeCode=" + themeCode);
                            }

                            Intent i = new Intent(mContext, WebViewActivity.class);
                            i.putExtra("url", url);
                            mContext.startActivity(i);
                        }
                    }

                    @Override
                    public void onWebViewsUpdate(String plugname, final List<String> pages) {
                    }

                    @Override
                    public void onError(net.renvatec.model.Error error) {
                    }
                });
    }

    @Override
    public void jumpFundSpeSubject(String url) {
        url = ExceptionReporter.concat("http://www.fundsite.example/mm/commercial/previous/fundtopic/index.html?subjectCode=", url);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpCouponDetail(String json) {

    }

    @Override
    public void popCouponList(String json) {
    }

    @Override
    public void popCouponShare(String json) {

    }

    @Override
    public void openWebView(String url, boolean needSessionId, boolean needVersion) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("need_session_id", needSessionId);
        intent.putExtra("need_version", needVersion);
        mContext.startActivity(intent);
    }

    /**
     * Returns the map itself, so callers see the saved login callback state and can change it.
     */
    public HashMap<Integer, HashMap<String, String>> getRequestSession() {
        return requestSession;
    }

    /**
     * Must be called before events that answer the page or check its URL, such as getinfo.
     */
    public void setPresenterWebView(PresenterWebView presenterWebView) {
        this.presenterWebView = presenterWebView;
    }
}
