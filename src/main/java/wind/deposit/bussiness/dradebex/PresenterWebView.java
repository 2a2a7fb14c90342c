/*
 * A WebView subclass that configures its settings, installs its own page and chrome clients, and
 * exposes a JavaScript bridge object under two names along with a header-hook interface. Every URL
 * load passes through loadUrl, which adds a site query parameter and, for a signed-in session that
 * the hook intercepts, session headers. When a page finishes, the client injects the hook script,
 * tracks a live-home state across loads (isHome3c, append3cStr) and may step back in history to
 * reopen the route in a new web view. Page events reach a BaseWebDelegate only after
 * setShellDelegate has run; until then they are dropped. Load failures record failedUrl and show
 * an inflated error view whose retry button reloads it.
 */
package wind.deposit.bussiness.dradebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;

import app.bootstrap.WindApp;
import app.config.BaseConfig;
import app.sky2.ServerList;
import app.login.server.SiteManager;
import sky.client.SkyClientConfig;
import h.m.s.util.CommonUtil2;
import app.site.SiteConfig;
import app.webplugin.loader.PluginFileManager;
import app.session2.SessionManager;
import app.common.util.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shell.handler.IDelegate;
import shell.handler.ReactHandler;

import ui.UIAlertView;

import util.ConfuseSource;

import wind.logging.LogHelper2;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.recommend.webshell.listener.IWebProgressListener;
import wind.deposit.bussiness.dradebex.client.H5SharedChromeClient;
import wind.deposit.bussiness.dradebex.handler.DefaultReactHandler;
import wind.deposit.bussiness.dradebex.jsintf.H5HookJavascriptInterface;
import wind.deposit.bussiness.dradebex.cache.ShellInit;
import wind.deposit.bussiness.dradebex.jsintf.WindJsInterface;

public class PresenterWebView extends WebView implements DownloadListener {

    /**
     * Created in initShellWeb and exposed to pages as both "windshell" and "wdobject";
     * setShellDelegate hands it the delegate.
     */
    private WindJsInterface injectedObject;

    /**
     * Null until setShellDelegate runs; each callback checks for null, so page events that arrive
     * earlier are ignored.
     */
    private BaseWebDelegate mDelegate;

    private Context cxt;

    /**
     * Set when a URL containing the liveHome fragment finishes loading, and cleared after the next
     * matching route is redirected, so it carries state from one page load to the next.
     */
    private boolean isHome3c = false;

    /**
     * Query tail captured from a finished URL that carries loginType and loginSign. It is kept
     * after use, so later redirects append it again.
     */
    public  String append3cStr ="";

    /**
     * The chrome client that is actually installed; the overridden setWebChromeClient wraps any
     * client passed in inside this one.
     */
    public H5SharedChromeClient mChromeClientRoot = new H5SharedChromeClient();

    /**
     * webview加载进度条
     */
    private IWebProgressListener mIWebProgressListener;

    public ReactHandler reactHandler;

    /**
     * 网页加载在失败后展示的错误页面
     */
    private View mErrorPageView;

    private UIAlertView mRemindAlertView;

    /**
     * Last URL reported by onReceivedError; the retry button reloads it, or falls back to reload()
     * when it is empty.
     */
    private String failedUrl;

    /**
     * Forwards load progress to the listener when one is set. It is installed through the
     * overridden setWebChromeClient, so it runs wrapped inside mChromeClientRoot.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mIWebProgressListener != null) {
                mIWebProgressListener.onProgressUpdate(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    public WebViewClient wc = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper2.logTagged("Log", "WebShell", "Page load finished");
            // Page XHR and fetch calls get the session headers from ajaxHook from here on.
            if (ShellInit.getShellConfig().isEnableH5hook) {
                // Strips opening and closing script tags such as "<script type='a'>" and
                // "</script>" so that evaluateJavascript receives bare JavaScript.
                view.evaluateJavascript(H5HookJavascriptInterface.INTERCEPT_HEADER.replaceAll("</?script[^>]*>", ""), null);
            }
            if (url.contains("index.html#/H5/liveHome")) {
                isHome3c = true;
            }
            // Captures the login query tail. For
            // "…index.html#/H5/liveHome?loginType=a&loginSign=b", splitting on "liveHome?" gives
            // "loginType=a&loginSign=b". For "…#/topic?topicId=7&?loginType=a&loginSign=b",
            // splitting on "&?loginType=" gives "a&loginSign=b", and re-prefixing yields
            // "loginType=a&loginSign=b".
            if (url.contains("loginType") && url.contains("loginSign")) {
                if (url.contains("liveHome?")) {
                    String[] temp = url.split("liveHome\\?");
                    if (temp.length > 1) {
                        append3cStr = temp[1];
                    }
                } else if (url.contains("index.html#/topic?topicId")) {
                    String[] temp = url.split("&\\?loginType=");
                    if (temp.length > 1) {
                        append3cStr = "loginType=" + temp[1];
                    }
                }
            }
            // After the live home page, the first of these four routes makes the view step back
            // one history entry and asks the delegate to open the route in a new web view instead.
            if (isHome3c && (url.contains("index.html#/liveRoom?liveId")
                    || url.contains("index.html#/topic?topicId")
                    || url.contains("index.html#/focusMeeting")
                    || url.contains("index.html#/TopBillboard"))) {
                PresenterWebView.super.evaluateJavascript("window.history.go(-1);", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
                if (mDelegate == null) {
                } else if (!TextUtils.isEmpty(append3cStr)) {
                    // These two routes have no query string in their fragment, so "?" starts one.
                    // liveRoom?liveId and topic?topicId already have a query, so "&" is used, for
                    // example "…#/topic?topicId=7&loginType=a&loginSign=b".
                    if (url.contains("index.html#/focusMeeting") || url.contains("index.html#/TopBillboard"))
                        mDelegate.onUIOpenWebview(url+"?"+append3cStr);
                    else
                        mDelegate.onUIOpenWebview(url+"&"+append3cStr);
                } else {
                    mDelegate.onUIOpenWebview(url);
                }
                // Cleared so only the first matching route after the home page is redirected.
                isHome3c = false;
            } else if (isHome3c && url.contains("index.html#/H5/mine")) {
                PresenterWebView.super.evaluateJavascript("window.history.go(-1);", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
                if (mDelegate != null) mDelegate.onUIOpenWebview(url);
                isHome3c = false;
            } else if (mDelegate != null) {
                mDelegate.onPageFinished(view, url);
            }
            // A URL carrying this marker clears the back history, so going back cannot return to
            // earlier pages.
            if(url.contains("&newsOpenStyle=wind")){
                PresenterWebView.this.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogHelper2.logTagged("Log", "WebShell", "Page load start");
            if (mDelegate != null) {
                mDelegate.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stored before the error view is shown so that its retry button reloads this URL.
            failedUrl = failingUrl;
            if (mErrorPageView != null) {
                mErrorPageView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            // An Escape key-up is turned into a Back key-down dispatched to the hosting Activity
            // on the UI thread. This is done only when the context is an Activity.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                if (cxt != null && cxt instanceof Activity) {
                    ((Activity) cxt).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ((Activity) cxt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        }
                    });
                }
            }
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        // Checks run in order: app schemes and store links go to an external app; http(s) loads in
        // place when the session SDK is not ready or the host is one that gets session headers,
        // otherwise it opens externally; "tel:" goes to the delegate only if one is set. Empty
        // URLs and everything else fall to the default handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (isSchemeUrlOrAppStore(url)) {
                    // 打开第三方App
                    startThirdParty(url);
                    return true;
                } else if (CommonUtil2.isHttpUrl(url)) {
                    // Signed in, only the app's own hosts load beside the bridge objects; other pages open in the browser.
                    if (!SkyProcessor.isReady() || SkyInitApi.INSTANCE.shouldAddSession(url)) {
                        return false;
                    }
                    startThirdParty(url);
                    return true;
                } else if (url.startsWith("tel:") && mDelegate != null) {
                    mDelegate.onTel(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public PresenterWebView(Context context) {
        this(context, null);
    }

    /**
     * initShellWeb runs before the background and layer settings, so the error view, clients and
     * bridge exist as soon as construction ends.
     */
    public PresenterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cxt = context;
        initShellWeb();

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @SuppressLint("JavascriptInterface")
    private void initShellWeb() {

        initErrorPage();

        setWebViewClient(wc);
        setWebChromeClient(chromeClient);
        setDownloadListener(this);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings setting = getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setSupportMultipleWindows(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);
        setting.setAllowFileAccessFromFileURLs(true);
        setting.setAllowFileAccess(true);
        setting.setAllowUniversalAccessFromFileURLs(true);

        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Appends " wfund_204_<token>_<version>" to the default user agent; the user agent is left
        // unchanged when there is no config.
        String oriUA = setting.getUserAgentString();
        SkyClientConfig clientConfig = WindApp.getConfig();
        if (clientConfig != null) {
            setting.setUserAgentString(oriUA + " wfund_204_" + clientConfig.getToken() + "_" + ((BaseConfig) clientConfig).getVersion());
        }
        // reactHandler must exist before setShellProxy. The same bridge object is registered under
        // two JavaScript names, so pages may call either one.
        injectedObject = new WindJsInterface();
        reactHandler = new DefaultReactHandler(this);
        injectedObject.setShellProxy((DefaultReactHandler) reactHandler);
        addJavascriptInterface(injectedObject, "windshell");
        addJavascriptInterface(injectedObject, "wdobject");
        addJavascriptInterface(new H5HookJavascriptInterface(), "ajaxHook");

    }

    /**
     * Relies on reactHandler, which the constructor creates through initShellWeb.
     */
    public void addDelegate(IDelegate delegate) {
        reactHandler.registerDelegate(delegate);
    }

    public BaseWebDelegate getDelegate() {
        return mDelegate;
    }

    /**
     * The returned path always ends with "/images/", so a file name can be appended directly.
     */
    public String getFileSavePath() {
        return CommonUtil2.getCacheDirectory().getPath() + "/images/";
    }

    /**
     * 判断是否是app或第三方应用的scheme链接
     */
    public boolean isSchemeUrlOrAppStore(String url) {
        if (url.startsWith(ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu730xu3a0xu2f0xu2f0xu610xu2e0xu610xu700xu700xu2e0xu710xu710xu2e0xu630xu6f0xu6d"))) {
            return true;
        }
        Pattern pattern = Pattern.compile("^(?!file|http).+://.+$");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public void loadOriginWebUrl(String path) {
        super.loadUrl(path);
    }

    /**
     * 加载本地的插件文件
     */
    public String loadPluginPage(List<String> files, String page, Map<String, Object> map, boolean isNeedEncode) {
        String load = null;
        for (String file : files) {
            if (file.contains("/" + page)) {
                load = file;
                break;
            } else if (page.contains("html") && file.contains(page.substring(0, page.indexOf("html")))) {
                load = file + page.substring(page.indexOf("html") + 4, page.length());
                break;
            }
        }
        if(page.contains("auth?type=3&")){
            load = "file:///data/user/0/wind.deposit/files" + PluginFileManager.getPluginDirName() + "finance521/" + "account.html#/" + page;
            // Encodes "#" in the liveHome fragment as %23 and loads through loadOriginWebUrl,
            // which skips the site parameter and session headers.
            String crLoad = load.replace("index.html#/H5/liveHome","index.html%23/H5/liveHome");
            loadOriginWebUrl(crLoad);
        }else if(page.contains("auth?type=4") || page.contains("outer/3c/list")){
            load = "file:///data/user/0/wind.deposit/files" + PluginFileManager.getPluginDirName() + "finance521/" + "account.html#/" + page;
            loadUrl(load);
        }else if (!TextUtils.isEmpty(load)) {
            String par = SessionManager.getInstance().buildUrl(load, isNeedEncode);
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> en : map.entrySet()) {
                    // Each entry is appended with "?" or "&" depending on whether a query already
                    // exists. Values are turned to text with toString, so they are expected to be
                    // non-null.
                    par = par + (par.contains("?") ? "&" : "?") + en.getKey() + "=" + en.getValue().toString();
                }
                // Empties the caller's map, so the same parameters are not applied to a later
                // load.
                map.clear();
            }

            LogHelper2.logTagged("Log", "WebShell", "Set data source " + par);
            setDataSource(par);
        }
        return load;
    }

    public static String appendSite(String p) {
        return appendSite(true, p);
    }

    public static String appendSite(boolean multiSite, String p) {
        if (!TextUtils.isEmpty(p) && !p.toLowerCase().startsWith("javascript:")) {
            String paramStr = getUrlAppendFlag(p);
            if (!p.contains("site=")) {
                String url = ServerList.getInstance().pickRandomAddress("fundgateway");
                if (TextUtils.isEmpty(url)) {
                    url = SiteConfig.buildCurrentUrl(multiSite);
                }
                if(!p.contains("/news.html?code")){
                    p = p + paramStr + "site=" + url;
                }

            }
        }
        return p;
    }

    /**
     * 获取url地址是拼接？ 还是& 判断逻辑 如果url 结尾是&，不需要拼 &
     */
    public static String getUrlAppendFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return ((url.endsWith("&") || url.endsWith("?")) ? "" :
                (!url.contains("?") ? "?" : "&"));
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogHelper.i("LoadUrl", "url is: " + url);
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // The session headers go only where ajaxHook would send them too.
        if (url.startsWith("javascript") || userInfo == null || TextUtils.isEmpty(SkyProcessor.SingletonHolder.instance.getAppKey())
                || !H5HookJavascriptInterface.intercept(url)) {
            super.loadUrl(appendSite(url));
        } else {
            if (additionalHttpHeaders == null) {
                additionalHttpHeaders = new HashMap<>();
            }
            additionalHttpHeaders.put("windsessionid", SkyProcessor.SingletonHolder.instance.getAppKey());
            additionalHttpHeaders.put("wind.sessionid", SkyProcessor.SingletonHolder.instance.getAppKey());
            super.loadUrl(appendSite(url), additionalHttpHeaders);
        }
    }

    @Override
    public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
        // APK downloads stop with a toast. Other downloads go to the delegate, and nothing happens
        // when no delegate is set.
        if (url.endsWith(".apk")) {
            ToastUtils.showShort("该功能暂不支持");
            return;
        }
        if (mDelegate != null) {
            mDelegate.onDownloadStart(url, useragent, contentDisposition, mimetype, contentLength);
        }
    }

    /**
     * 加载离线页面
     */
    public void setDataSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl("file://" + url);
    }

    /**
     * Both the bridge object and the delegate must be non-null; otherwise nothing changes. The
     * delegate receives its back-reference before the bridge receives the delegate.
     */
    public void setShellDelegate(BaseWebDelegate delegate) {
        if (injectedObject != null && delegate != null) {
            delegate.setPresenterWebView(this);
            injectedObject.setWebDelegate(delegate);
            mDelegate = delegate;
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mChromeClientRoot.setViewClient(client);
        super.setWebChromeClient(mChromeClientRoot);
    }

    public void setWebProgressListener(IWebProgressListener listener) {
        mIWebProgressListener = listener;
    }

    /**
     * Shows at most one dialog at a time. The dialog cannot be cancelled by touching outside it.
     * Confirming opens the URL with ACTION_VIEW; the cancel button does nothing beyond closing.
     */
    public void showAlertView(final String url, long contentLength) {
        if(mRemindAlertView != null && mRemindAlertView.isShowing()){
            return;
        }
        mRemindAlertView = new UIAlertView(cxt, "", "", null);
        mRemindAlertView.setTitle(getResources().getString(R.string.download_remind));
        mRemindAlertView.setMessage(getResources().getString(R.string.download_size, AppHelper.formatFileSize(contentLength)));
        mRemindAlertView.setCancel(false);
        mRemindAlertView.setLeftButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(url);
                Intent intentVal = new Intent(Intent.ACTION_VIEW, uri);
                cxt.startActivity(intentVal);
            }
        });
        mRemindAlertView.setRightButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mRemindAlertView.show();
    }

    /**
     * 打开第三方应用
     */
    public void startThirdParty(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("应用未安装，请安装后重试。");
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-size error view as a child of the WebView. This runs first in initShellWeb, so
     * onReceivedError can always find it. Its retry button hides it and reloads failedUrl, which
     * is not reset afterwards.
     */
    private void initErrorPage() {
        View errorPage = LayoutInflater.from(getContext()).inflate(R.layout.web_error_page, null);
        errorPage.findViewById(R.id.web_click_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorPageView != null) {
                    mErrorPageView.setVisibility(GONE);
                    if (TextUtils.isEmpty(failedUrl)) {
                        reload();
                    } else {
                        loadUrl(failedUrl);
                    }
                }
            }
        });
        mErrorPageView = errorPage;
        addView(mErrorPageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
