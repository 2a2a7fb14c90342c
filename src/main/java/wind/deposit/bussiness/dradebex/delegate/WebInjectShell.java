/*
 * Exposes a JavaScript bridge to a WebView page: the page calls each @JavascriptInterface method
 * by its lowercase name, and most of them forward straight to the CommWebDelegate in webDelegate
 * and return what it returns. setWebDelegate must run before the page calls in, because almost
 * every bridge method uses the field without a null check; only h5Share guards against null. Two
 * paths do their own work instead of forwarding. shell_Req turns a JSON string into a string map
 * and passes it to the delegate through BaseApplication.post. getAppInfo answers a list of key
 * names with a JSON object built from the app config and the user session.
 */
package wind.deposit.bussiness.dradebex.delegate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import h.m.s.util.CommonUtil2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import com.selmetix.init.component.BaseApplication;

import com.selmetix.log.log1.LogHelper;

import wind.deposit.session.UserSession;

import app.business.version.AppInfo;

import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity;

public class WebInjectShell {

  /**
   * It is public and not final, so it can be replaced at any time, and every later bridge call
   * then goes to the new delegate.
   */
  public CommWebDelegate webDelegate;

  public void setWebDelegate(CommWebDelegate webDelegate) {

    this.webDelegate = webDelegate;
  }

  @JavascriptInterface
  public void pasteboard(String message) {

    webDelegate.pasteToBoard(message);
  }

  @JavascriptInterface
  public String copyboard() {

    return webDelegate.getInfoFromBoard();
  }

  @JavascriptInterface
  public void openapp(String message) {

    webDelegate.openApp(message);
  }

  @JavascriptInterface
  public void loadpicture(String picName ,String url) {

    webDelegate.loadPicture( picName, url);

  }

  @JavascriptInterface
  public void openaccount(String message) {

    webDelegate.openAccount(message);
  }

  @JavascriptInterface
  public void openaccount() {

    webDelegate.openAccount();
  }

  @JavascriptInterface
  public void findtradepassword() {

    webDelegate.findTradePwd();
  }

  @JavascriptInterface
  public void login(String message) {

    webDelegate.jumpToLogin(message);
  }

  /**
   * Both flags of openWebView are fixed to false, so the page cannot set them through this entry.
   */
  @JavascriptInterface
  public void openwebview(String url) {

    webDelegate.openWebView(url, false, false);
  }

  @JavascriptInterface
  public void setpagetitle(String message) {

    webDelegate.setPageTitle(message);
  }

  /**
   * The page selects this overload by passing two arguments; the one-argument version above takes
   * only a title string.
   */
  @JavascriptInterface
  public void setpagetitle(String message, String body) {

    webDelegate.setPageTitle(message, body);
  }

  @JavascriptInterface
  public void setmultiplepagetitle(String message, String fundCode) {

    webDelegate.setMultiPageTitle(message, fundCode);
  }

  /**
   * This lowercase alias lets the page reach the same handler as shell_Req under either name.
   */
  @JavascriptInterface
  public void shellreq(String message) {

    shell_Req(message);
  }

  /**
   * 把H5传入的json参数转成map，经应用转发后交给代理处理
   */
  @JavascriptInterface
  public void shell_Req(String message) {

    LogHelper.i("Shell_Req:>>", message);
    // Null or empty input stops here, so no event is posted.
    if (TextUtils.isEmpty(message)) {
      return;
    }
    // The map is final so the anonymous listener below can capture it. Values are stored with
    // toString and keys with null values are dropped, so {"a":1,"b":null,"c":{"x":2}} becomes
    // a="1" and c="{"x":2}".
    final HashMap<String, String> operateMap = new HashMap<String, String>();
    try {
      JSONObject json = JSON.parseObject(message);
      for (String key : json.keySet()) {
        if (json.get(key) != null) {
          operateMap.put(key, json.get(key).toString());
        }
      }
    } catch (Exception e) {
      // A parse failure is only printed; the map keeps whatever entries were added before it,
      // possibly none, and is still posted below.
      e.printStackTrace();
    }
    // The map goes out through the application's post with what 0, so onReceivedWebEvent runs from
    // the listener callback that post invokes rather than directly inside this bridge call.
    BaseApplication.getInstance().post(0, operateMap, new BaseApplication.MessageListener() {
      @Override
      public void handleMessage(int what, Object obj) {
        if (operateMap != null) {
          WebInjectShell.this.webDelegate.onReceivedWebEvent(operateMap);
        }
      }
    });
  }

  /**
   * The page passes an array of key names, and getAppInfo does the lookup.
   */
  @JavascriptInterface
  public String getinfo(String[] message) {

    return getAppInfo(message);
  }

  public String getAppInfo(String[] para) {

    // Null or empty input yields null rather than an empty JSON object.
    if (null == para || para.length == 0) {
      return null;
    }
    // Keys are compared ignoring case but stored under the caller's spelling, and names matching
    // none of the six known keys are skipped. For example, ["ClientType","foo","userid"] with a
    // logged-in user yields {"ClientType":<client type>,"userid":"<id>"}.
    HashMap<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < para.length; i++) {
      if ("clienttype".equalsIgnoreCase(para[i])) {
        // The cast assumes the application config is an AppInfo; the softtype and appversion
        // branches repeat the same cast.
        String clientType = ((AppInfo) (BaseApplication.getInstance().getConfig())).getClientType();

        map.put(para[i], clientType);
      }
      if ("userid".equalsIgnoreCase(para[i])) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Without a session user the key is left out of the result instead of being mapped to
        // null.
        if (userInfo != null) {
          map.put(para[i], String.valueOf(userInfo.getUserID()));
        }
      }
      if ("devicetoken".equalsIgnoreCase(para[i])) {
        String deviceToken = CommonUtil2.getDeviceId();

        map.put(para[i], deviceToken);
      }
      if ("softtype".equalsIgnoreCase(para[i])) {
        String softType = ((AppInfo) (BaseApplication.getInstance().getConfig())).getSoftType();

        map.put(para[i], softType);
      }
      if ("appversion".equalsIgnoreCase(para[i])) {
        String appVersion = ((AppInfo) (BaseApplication.getInstance().getConfig())).getSoftVersion();

        map.put(para[i], appVersion);
      }
      if ("sessionid".equalsIgnoreCase(para[i])) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
          // The session id is added only when a user exists and the id is non-empty.
          if (!TextUtils.isEmpty(userInfo.sessionId)) {
            map.put(para[i], String.valueOf(userInfo.sessionId));
          }
        }
      }
    }
    // If none of the known keys matched, the empty map serializes to "{}".
    String data = JSON.toJSONString(map);

    return data;
  }

  @JavascriptInterface
  public void popvc() {

    webDelegate.closeWindow();
  }

  @JavascriptInterface
  public void useraction(String message) {

    webDelegate.submitUserAction(message);
  }

  @JavascriptInterface
  public void showfavouratetabbar() {

    webDelegate.showFavourateTabBar();
  }

  @JavascriptInterface
  public void showactvitytabbar() {

    webDelegate.showActivityTabBar();
  }

  @JavascriptInterface
  public void showhometabbar() {

    webDelegate.showHomeTabBar();
  }

  @JavascriptInterface
  public void showfundrankinglist() {

    webDelegate.showFundRankingList();
  }

  @JavascriptInterface
  public void showfundrankinglist(String message) {

    webDelegate.showFundRankingList(message);
  }

  @JavascriptInterface
  public void showassetstabbar() {

    webDelegate.showAssetsTabBar();
  }

  @JavascriptInterface
  public void showfundguidetabbar() {

    webDelegate.showFundGuideTabBar();
  }

  /**
   * The page can call this, but it does nothing; html_exit and input below behave the same way.
   */
  @JavascriptInterface
  public void html_back() {

  }

  @JavascriptInterface
  public void html_exit() {

  }

  @JavascriptInterface
  public void input(String message, String body) {

  }

  /**
   * Each of the three share entries passes its platform code, the page's JSON and a callback id to
   * h5Share, which parses the JSON and routes the share.
   */
  @JavascriptInterface
  public void qqshare(String message, String callback) {

    h5Share(SHARE_QQ, message, callback);
  }

  @JavascriptInterface
  public void wxshare(String message, String callback) {

    h5Share(SHARE_WX, message, callback);
  }

  @JavascriptInterface
  public void sinashare(String message, String callback) {

    h5Share(SHARE_SINA, message, callback);
  }

  /**
   * 跳到基金详情页
   * 
   * @param fundCode
   *            基金代码
   * @param fundType
   *            基金类型
   */
  @JavascriptInterface
  public void gotofunddetailpage(String fundCode, String fundType) {

    webDelegate.jumpFundDetailPage(fundCode, fundType);
  }

  /**
   * 跳转至基金买入页面
   * 
   * @param fundCode
   *            基金代码
   */
  @JavascriptInterface
  public void gotofundbuypage(String fundCode) {

    webDelegate.jumpFundBuyPage(fundCode);
  }

  @JavascriptInterface
  public void rightmenu(String para) {

    webDelegate.configRightMenu(para);
  }

  @JavascriptInterface
  public void operateAttention(String string, String string2) {

    webDelegate.operateAttention(string, string2);
  }

  @JavascriptInterface
  public void addstocks(String content, String option) {

    webDelegate.addStocks(content, option);
  }

  /**
   * 跳转定投设置页面
   * 
   * @param fundCode
   *            基金代码
   */
  @JavascriptInterface
  public void gotodtsetting(String fundCode) {

    webDelegate.jumpDTSetting(fundCode);
  }

  /**
   * 跳转基金搜索页面
   */
  @JavascriptInterface
  public void gotofundsearch() {

    webDelegate.jumpFundSearch();
  }

  @JavascriptInterface
  public void useraction(String message, String body) {

    webDelegate.submitUserAction(message, body);
  }

  @JavascriptInterface
  public String getclienttype() {

    return webDelegate.getClientType();
  }

  @JavascriptInterface
  public String getdevicetoken() {

    return webDelegate.getDeviceToken();
  }

  @JavascriptInterface
  public String getbasesite(String url) {

    return webDelegate.getBaseSite(url);
  }

  @JavascriptInterface
  public void shareconfig(String url, String title) {

    webDelegate.shareConfig(url, title);
  }

  @JavascriptInterface
  public void shareconfig(String url, String title, String msg) {
    webDelegate.shareConfig(url, title, msg);
  }

  @JavascriptInterface
  public void setcache(String message, String body) {

    webDelegate.setWebCache(message, body);
  }

  @JavascriptInterface
  public String getcache(String message) {

    return webDelegate.getWebCache(message);
  }

  @JavascriptInterface
  public void removecache(String message) {

    webDelegate.removeWebCache(message);
  }

  @JavascriptInterface
  public void clearcache() {

    webDelegate.clearWebCache();
  }

  @JavascriptInterface
  public void gotoincomehistory() {

    webDelegate.jumpIncomeHistory();

  }

  @JavascriptInterface
  public void onCouponAcquiredSuccess() {

    webDelegate.onCouponAcquiredSuccess();
  }

  @JavascriptInterface
  public void syncaccount() {

    webDelegate.syncAccount();
  }

  /**
   * 获取手机号
   */
  @JavascriptInterface
  public String getphone() {

    return webDelegate.getPhoneNum();
  }

  /**
   * 获取用户名
   */
  @JavascriptInterface
  public String getloginname() {

    return webDelegate.getLoginName();
  }

  /**
   * 获取sessionId
   */
  @JavascriptInterface
  public String getsessionid() {

    return webDelegate.getSessionId();
  }

  /**
   * 分享口令
   * 
   * @param serverName
   *            标题
   * @param serverInfo
   *            内容
   */
  @JavascriptInterface
  public void share(String serverName, String serverInfo) {

    webDelegate.share(serverName, serverInfo);
  }

  /**
   * 获取用户ID
   */
  @JavascriptInterface
  public String getuserid() {

    return webDelegate.getUserId();
  }

  /**
   * 获取用户昵称
   */
  @JavascriptInterface
  public String getnickname() {

    return webDelegate.getNickName();
  }

  /**
   * 获取用户头像
   */
  @JavascriptInterface
  public String getportrait() {

    return webDelegate.getPortrait();
  }

  /**
   * 判断是否有安装app
   * 
   * @param link
   *            app的链接
   * @return 返回是否安装的布尔值
   */
  @JavascriptInterface
  public boolean canopenapp(String link) {
    return webDelegate.canOpenApp(link);
  }

  /**
   * 获取网络情况
   */
  @JavascriptInterface
  public String network() {

    return webDelegate.getNetWork();
  }

  public boolean isHasInstall(Intent intent) {

    // The check uses the package manager of the application instance. The method returns true when
    // at least one activity resolves the intent.
    PackageManager pm = BaseApplication.getInstance().getPackageManager();
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
        PackageManager.GET_RESOLVED_FILTER);

    return (resolveInfos.size() > 0);
  }

  /**
   * H5分享
   */

  private static final int SHARE_WX = 0;

  private static final int SHARE_QQ = 1;

  private static final int SHARE_SINA = 2;

  /**
   * The platform values are SHARE_WX 0, SHARE_QQ 1 and SHARE_SINA 2, and the switch below routes
   * on them.
   */
  public void h5Share(@ShareEntity.Platform int platform, String jsonStr,
      String callBackId) {

    // Both the share JSON and the callback id are required; if either is missing the share is
    // dropped silently and the page gets no callback.
    if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(callBackId)) {

      return;
    }

    // If JsonUtils cannot turn the JSON into a ShareEntity, the result is null and the share ends
    // here.
    ShareEntity shareEntity = JsonUtils.parseObject(jsonStr, ShareEntity.class);

    if (shareEntity == null) {

      return;
    }

    // The platform and callback id from the bridge call overwrite any values the page's JSON gave
    // for these fields.
    shareEntity.platform = platform;
    shareEntity.callBack = callBackId;

    // Unlike the other bridge methods, this path checks the delegate, so a share that arrives
    // before setWebDelegate is dropped instead of throwing.
    if (null == webDelegate) {

      return;
    }

    // A platform value outside the three codes matches no case, and nothing is shared.
    switch (platform) {

    case SHARE_WX:
      webDelegate.shareToWX(shareEntity);
      break;

    case SHARE_QQ:
      webDelegate.shareToQQ(shareEntity);
      break;

    case SHARE_SINA:
      webDelegate.shareToSina(shareEntity);
      break;
    }
  }

  @JavascriptInterface
  public void savedatasecurity(int isOpen) {

    // The flag passes through as an int, and isdatasecurity below returns the delegate's int
    // unchanged.
    webDelegate.saveDataSecurity(isOpen);
  }

  @JavascriptInterface
  public int isdatasecurity() {

    return webDelegate.isDataSecurity();
  }

  @JavascriptInterface
  public boolean isonymous() {

    return webDelegate.isOnymous();
  }

  @JavascriptInterface
  public boolean isanonymous() {

    return webDelegate.isAnonymous();
  }

  /** 
   * 获取jsonString对应的map对象
   * @param jsonString
   * @return
   */
  public static HashMap<String, String> parseOperateMap(String jsonString) {

      // It does the same conversion as shell_Req, but it is static and returns the map instead of
      // posting it. Any exception while parsing or iterating is printed, and the entries gathered
      // so far, possibly none, are returned, so the result is never null.
      HashMap<String, String> operateMap = new HashMap<String,String>();
      try {
          JSONObject json = JSON.parseObject(jsonString);
          for (String key : json.keySet()) {
              if (json.get(key) != null) {
                  
                  operateMap.put(key, json.get(key).toString());
                  
              }
          } 
      } catch (Exception e) {
          e.printStackTrace();
      }
      return operateMap;
  }
}
