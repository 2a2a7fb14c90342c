/*
 * Hosts a web shell page inside an activity and answers the callbacks that the page's bridge sends
 * to native code; most callbacks do nothing in this class. Login-gated navigation stores a pending
 * URL, starts a login activity for a result, and opens the page from onActivityResult once login
 * succeeds. Web file uploads show an album-or-camera dialog, request the matching permission, and
 * return the chosen Uri through whichever WebView callback is pending. Lifecycle changes reach the
 * page as viewDidShow and viewDidHide script calls, and a stored user id detects account switches
 * on resume. Right-menu JSON from the page is turned into navigation bar buttons or a popup whose
 * items call back into page script.
 */
package wind.deposit.bussiness.dradebex.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;

import app.login.manager.LoginManager;
import app.player.FloatingPlayerManager;
import app.dradebex.runnables.ShowKeyboardRunnable;
import app.webplugin.loader.PluginLoader;
import app.session2.SessionManager;
import app.bootstrap.WindApp;
import h.m.s.util.CommonUtil2;
import app.util.AppUtils2;
import listener.TouchEventListener;

import datamodel.ImageViewModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.UIButton;
import ui.UINavigationBar;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.assets.model.RightMenu;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity;
import wind.deposit.bussiness.dradebex.BaseWebDelegate;
import wind.deposit.bussiness.dradebex.IWebShellHandler;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.delegate.IStatusChange;
import wind.deposit.home.IndexActivity;
import wind.deposit.home.model.ActiveTabEvent;

/**
 * Web页面Activity基类。
 */
public class BaseWebActivity extends BaseFundActivity implements IStatusChange, IWebShellHandler {
    /**
     * Two separate request codes tell the two login flows apart in onActivityResult: the first
     * opens a plain web page after login, the second honours fullPage.
     */
    public static final int REQ_CODE_WEB_WITH_LOGIN = 0x56;
    public static final int REQ_CODE_WEB_WITH_LOGIN_TYPE = 0x57;

    /**
     * Pending target URL held while the login activity runs. Both login results read it and then
     * reset it to null, whatever the result code.
     */
    private String urlAfterLogin = null;
    /**
     * Only the REQ_CODE_WEB_WITH_LOGIN_TYPE flow reads this flag, which chooses the full-page
     * extras in startWebPage(boolean, String).
     */
    private boolean fullPage = false;

    /**
     * May be null until a subclass assigns it, so every use in this class checks for null first.
     */
    public PresenterWebView mShellWebView;
    /**
     * Directory for camera output, set once in onCreate. getCameraTempFile appends the file name
     * directly, so the value must end with a separator.
     */
    public String FILE_SAVEPATH;

    /**
     * Single-Uri upload callback set by the openFileChooser overloads. doCallBack delivers to this
     * one ahead of mUploadFileCallback2 and then clears both.
     */
    private ValueCallback<Uri> mUploadFileCallback;
    private ValueCallback<Uri[]> mUploadFileCallback2;
    /**
     * Rebuilt each time the multi-item right button is tapped; item clicks dismiss whichever popup
     * was assigned last.
     */
    private PopupWindow rightMenuPopup;

    /**
     * Id of the user seen last; -1 when no user info existed at creation. isUserChanged compares
     * against it and updates it.
     */
    private int mUserId = -1;

    public PluginLoader pluginManager;

    /**
     * Makes the first checkUserChanged call skip the comparison, so the id recorded in onCreate
     * serves as the baseline.
     */
    private boolean isFirstLoad = true;

    public void addFloatEventListener() {
    }

    public void addPlayerEventListener() {
    }

    public void aliceChatroomShowBottom(String iconurl) {
    }

    public boolean checkPermission(String permissionName) {
        return false;
    }

    public boolean checkpushstatus() {
        return false;
    }

    public void clearcache() {
    }

    public void configLiveInfo(String configJson) {
    }

    public void exitPlayer() {
    }

    public void findTradePwd() {
    }

    public String getPlaylist() {
        return null;
    }

    public float getSpeed() {
        return 0;
    }

    public String getcache(String key) {
        return null;
    }

    public void getclienttype() {
    }

    public void gotodtsetting(String url) {
    }

    public void gotofundbuypage(String json) {
    }

    public void gotofundbuypage(String code, String type) {
    }

    public void gotofunddetailpage(String code, String name) {
    }

    public void gotofunddtpage(String code, String dt) {
    }

    public void gotofundsearch() {
    }

    public void gotoportfoliobuypage(String code, String dt) {
    }

    public void gotoportfolioinfopage(String code, String dt) {
    }

    public void hideFloatPlayer() {
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * 是否在当页面内隐藏导航条
     *
     * @return 0表示H5，1表示native
     */
    public int isShowNativeHead() {
        // 默认是显示Native的导航条的
        return 1;
    }

    public void jumpAboutUsPage() {
    }

    public void jumpCouponDetail(String state) {
    }

    public void jumpMessageContent(String messageId, String messageType) {
    }

    public void jumpMessageList(String messageId, String messageType) {
    }

    public void jumpPassWordManager() {
    }

    public void jumpPrivateSettingPage() {
    }

    public void jumpTradeOrderContent(String orderId, String orderType) {
    }

    public void loadPicture(String sourcePic, String targetPic) {
    }

    public void loginwithmobile(String info) {
    }

    public void logout() {
    }

    public String network() {
        return null;
    }

    @Override
    public void onDownloadStart(String downloadurl, String useragent, String contentDisposition,
        String mimetype, long contentLength) {
    }

    public void onOperateClick(String type, String backfunc, String contentId, String contentUrl,
        String contentType, String label) {
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onReceivedWebEvent(Map<String, String> map) {
    }

    @Override
    public void onTel(String tel) {
    }

    /**
     * Both arguments are ignored; the keyboard runnable is queued through post instead of running
     * inside this call.
     */
    public void onUIInput(String linkurl, String type) {
        this.post(new ShowKeyboardRunnable(this));
    }

    @Override
    public void onUIOpenBlankWebView(String url, String d, String e) {
    }

    public void onUIOpenWebview(String tab) {
    }

    @Override
    public void onUIOpenWebviewAlice(String url, String title) {
    }

    public void onUIOpenWebviewWithScript(String url, String jsstr) {
    }

    public void onUIOpenWebviewWithScriptAndType(String url, String jsstr, String method) {
    }

    @Override
    public void onUIPopvc() {
        // finish is deferred through post, so the activity closes after the current bridge call
        // has returned.
        this.post(new Runnable() {

            @Override
            public void run() {
                finish();
            }

        });
    }

    public void onUIShare(ShareContent shareContent, String callbackName) {
    }

    public void onUIShareConfig(ShareConfig shareConfig, ShareContent shareContent,
        String callbackName) {
    }

    @Override
    public void onUserChanged() {
    }

    public void onWebAssetOperate(String method, String operateCode, String operateMsg) {
    }

    public void onWebFundBuy(String fundCode, String assetsDetailModelJson) {
    }

    public void onWebFundRedeem(String fundCode, String assetsDetailModelJson) {
    }

    public void onWebGetInfo(WebView webview, String userInfo, String isHasMobileLoginLogic) {
    }

    public void onWebJumpApp(String type, String openurl, String content) {
    }

    public void onWebMoneyMasterShare(String shareKey, String isFromBackground) {
    }

    public void onWebSelfDefined(Map<String, String> map) {
    }

    public void onWebToAssetsDetail() {
    }

    public void onWebToAssetsExactPage() {
    }

    public void onWebToEarn(String title, String link) {
    }

    public void onWebToF5(String reqCode, String target) {
    }

    public void onWebToFindTradePwd() {
    }

    public void onWebToLogin(String loginDesc) {
    }

    public void onWebToLogin(String loginUrl, String noLoginUrl) {
    }

    public void onWebToOpenAccount(JSONObject jo, String redirect) {
    }

    public void onWebToSearch() {
    }

    public void onWebToSendEmail() {
    }

    public void onWebToShare(JSONObject jo, String shareurl) {
    }

    public void onWebToTypeList() {
    }

    public void onWebTradeCancelOrderSuccess() {
    }

    public void onWebUrlClick(String jsonArgs, String needSettingTitle, boolean isShowLoading,
        boolean isfinish, String OriginUrl, String BlackList, String WhiteList) {
    }

    public void onWebWriteLog(String content) {
    }

    @Override
    public void openaccount(String grouperId) {
    }

    @Override
    public void openurlafterlogin(boolean fullpage, String message) {
        // Nothing happens unless the parsed message has a targetUrl key. When it does, login is
        // started even if a user is already signed in, unlike openwebviewafterlogin.
        JSONObject jo = CommonUtil2.parseJsonObject(message);
        if (jo.containsKey("targetUrl")) {
            this.urlAfterLogin = jo.getString("targetUrl");
            this.fullPage = fullpage;
            Intent intent = new Intent(BaseWebActivity.this, LoginActivity.class);
            // The result comes back under REQ_CODE_WEB_WITH_LOGIN_TYPE, where urlAfterLogin is
            // opened using the stored fullPage flag.
            startActivityForResult(intent, REQ_CODE_WEB_WITH_LOGIN_TYPE);
        }
    }

    @Override
    public void openwebviewafterlogin(String s) {
        // A signed-in user gets the page at once; otherwise the URL waits in urlAfterLogin until
        // login returns under REQ_CODE_WEB_WITH_LOGIN.
        if (this.userHasLogined()) {
            this.startWebPage(s);

        } else {
            this.urlAfterLogin = s;
            toLoginActivity(REQ_CODE_WEB_WITH_LOGIN);
        }
    }

    @Override
    public void openwebviewwithparams(String reqCode, String params) {
    }

    @Override
    public void openwechat() {
    }

    @Override
    public void operateAttention(String code, String from) {
    }

    @Override
    public void pausePlayer() {
    }

    public void popCouponList(String retjs) {
    }

    public void popCouponShare(String retjs) {
    }

    public void qqshare(ShareEntity shareinfo) {
    }

    public void removePlayerEventListener() {
    }

    public void removecache(String key) {
    }

    public void savePicToThumb(String mUrl) {
    }

    public void scanBankCard(String retjs) {
    }

    public void scanCardByType(String type, String retjs) {
    }

    public void scanIDCard(String type, String retjs) {
    }

    public void seekTo(long s) {
    }

    public void setAliceChatCanSendMessage(String isTure) {
    }

    public void setAnswerStatus(String isAnwser) {
    }

    public void setGesture(int flag) {
    }

    public void setPageTitle(String title, String script) {
    }

    public void setSpeed(float speed) {
    }

    public void setSubscribe() {
    }

    public void setcache(String key, String value) {
    }

    public void showAddFilesButton(String isShow) {
    }

    public void showFloatPlayer() {
    }

    public void showOriginalTip() {
    }

    public void showactvitytabbar() {
    }

    public void showassetstabbar() {
    }

    public void showfavouratetabbar() {
    }

    public void showfundguidetabbar() {
    }

    public void showfundrankinglist() {
    }

    public void showfundrankinglist(String status) {
    }

    public void showhometabbar() {
    }

    public void sinashare(ShareEntity shareinfo) {
    }

    public void startPlayer() {
    }

    public void startPlayer(String playlist, int distance) {
    }

    public void wxshare(ShareEntity shareinfo) {
    }

    @Override
    public void viewDidShow() {
        // Makes the same page script call as onResume, so the page can refresh whenever the host
        // reports it visible.
        if (mShellWebView != null) {
            mShellWebView.loadUrl("javascript:viewDidShow()");
        }
    }

    public String getFileSavePath() {
        // Builds the path from the cache directory plus "/images/". The trailing slash lets
        // getCameraTempFile append a bare file name.
        return CommonUtil2.getCacheDirectory().getPath() + "/images/";
    }

    @Override
    public String gettoken() {
        return SessionManager.getInstance().getToken();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user check runs before the page is told it is visible, so onUserChanged takes effect
        // before viewDidShow reaches the page.
        checkUserChanged();
        if (mShellWebView != null) {
            mShellWebView.loadUrl("javascript:viewDidShow()");
        }
    }

    public boolean isUserChanged() {
        // Returns true only when user info exists and the current id differs from mUserId, and
        // records the new id as a side effect. Example: mUserId is -1 and user 42 logs in, so the
        // first call returns true and sets 42; a second call returns false. After logout the user
        // info is null, the method returns false and 42 is kept.
        if (SessionManager.getInstance().getUserInfo() != null && SkyProcessor.SingletonHolder.instance
            .getUserId() != mUserId) {
            mUserId = SkyProcessor.SingletonHolder.instance.getUserId();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FILE_SAVEPATH is set here, so the camera path is ready before any chooser request can
        // arrive.
        FILE_SAVEPATH = getFileSavePath();
        // Seeds mUserId with the user present at creation; otherwise it stays -1.
        if (SessionManager.getInstance().getUserInfo() != null) {
            mUserId = SkyProcessor.SingletonHolder.instance.getUserId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShellWebView != null) {
            // The web view is detached from its parent first, then stopped, has script turned off,
            // and is cleared before destroy.
            ViewParent mViewParent = mShellWebView.getParent();
            if (mViewParent != null) {
                ViewGroup mViewGroup = (ViewGroup) mViewParent;
                mViewGroup.removeView(mShellWebView);
            }
            mShellWebView.stopLoading();
            mShellWebView.getSettings().setJavaScriptEnabled(false);
            mShellWebView.clearHistory();
            mShellWebView.clearView();
            mShellWebView.removeAllViews();

            // Any Throwable from destroy is swallowed, so teardown failures do not escape
            // onDestroy.
            try {
                mShellWebView.destroy();
            } catch (Throwable ex) {

            }
        }
        // Plugin listeners are cleared so the loader no longer holds callbacks registered for this
        // activity.
        if (pluginManager != null) {
            pluginManager.pluginListeners.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShellWebView != null) {
            // Pairs with viewDidShow in onResume, so the page sees each hide and show as the
            // activity pauses and resumes.
            mShellWebView.loadUrl("javascript:viewDidHide()");
        }
    }

    // 判断用户是否已经登录了
    private boolean userHasLogined() {
        // Reads the login state from the session singleton on every call; nothing is cached here.
        if (SessionManager.getInstance().isLoggedIn()) {
            return true;
        }
        return false;
    }

    private void startWebPage(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void startWebPage(boolean fullPage, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The full-page variant hides the title bar, asks for a transparent status bar colour and
        // selects the dark status mode. If parsing the colour string throws, only the colour extra
        // is left out.
        if (fullPage) {
            intent.putExtra("hideTitleBar", true);
            try {
                intent.putExtra("statusBarColor", ColorUtils.string2Int("#00000000"));
            } catch (Exception e) {
            }
            intent.putExtra("isStatusDarkMode", true);
        }
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Routes every file chooser request from the web page to showOptions. The method stores its
     * callback in a field of the activity so onActivityResult can deliver the result later.
     */
    public class WindWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
            // Accept types and chooser parameters are ignored; the album-or-camera dialog is
            // always shown. Returning true tells WebView that this code will call filePathCallback
            // itself.
            mUploadFileCallback2 = filePathCallback;
            showOptions();
            LogHelper.i("sqyuan", "onShowFileChooser 5.0+");
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
            String capture) {
            // acceptType and capture are not used; the single-Uri callback is stored and the same
            // dialog is shown.
            mUploadFileCallback = valueCallback;
            showOptions();
        }

    }

    private Uri getCameraTempFile() {
        // Returns null when external storage is not mounted, and creates the save directory if it
        // is missing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File dirFile = new File(FILE_SAVEPATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The name is "wind_camera_" followed by a 14-digit year-to-second timestamp and ".jpg",
        // so photos taken in different seconds get different files.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = "wind_camera_" + format.format(new Date()) + ".jpg";
        Uri uri = AppUtils2.getFileUri(this, new File(FILE_SAVEPATH + filename));
        // The Uri is kept in mCameraUri because the camera result is read from this field, not
        // from the returned intent.
        mCameraUri = uri;
        return uri;
    }

    /**
     * The builder is created once on first use and reused; its listeners are attached only at
     * creation.
     */
    public AlertDialog.Builder alertDialog;

    public static final int REQ_CODE_CAMERA = 0x3E9;
    public static final int REQ_CODE_ALBUM = 0x7D0;

    public void showOptions() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this);
            // Cancelling the dialog, for example with back or an outside tap, delivers null so the
            // WebView's pending chooser request ends.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    doCallBack(null);
                }

            });
            alertDialog.setTitle("选择");
            alertDialog.setItems(new String[] {"相册", "拍照"}, (dialog, which) -> {

                // Index 0 is the first item, the album; any other index starts the camera. The
                // dialog is dismissed once the permission request starts.
                if (which == 0) {
                    startActionAlbum();
                } else {
                    startActionCamera();
                }
                dialog.dismiss();
            });
        }
        alertDialog.show();
    }

    private void startActionCamera() {
        // When permission is granted, the capture intent writes to the temp file Uri. On denial,
        // null is delivered at once and the toast text depends on whether any denial is permanent.
        PermissionUtils.permission(Manifest.permission.CAMERA).callback(new PermissionUtils
            .FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
                intent.putExtra("autofocus", true);
                startActivityForResult(intent, REQ_CODE_CAMERA);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever,
                List<String> permissionsDenied) {
                doCallBack(null);
                if (!permissionsDeniedForever.isEmpty()) {
                    AppUtils2.showToast("拍照需要开启摄像头权限，否则无法正常使用此功能", Toast.LENGTH_LONG);
                } else {
                    AppUtils2.showToast("未授予摄像头权限，无法进行拍照", Toast.LENGTH_LONG);
                }
            }
        }).request();
    }

    private Uri mCameraUri;

    /**
     * The single-Uri callback wins when both are set. The array callback gets null, not an empty
     * array, when there is no Uri, so a picked Uri u becomes new Uri[]{u}. Both fields are cleared
     * afterwards, so each pending request is answered at most once.
     */
    private void doCallBack(Uri mUri) {
        if (mUploadFileCallback != null) {
            mUploadFileCallback.onReceiveValue(mUri);
        } else if (mUploadFileCallback2 != null) {
            Uri uris[] = mUri == null ? null : new Uri[] {mUri};
            mUploadFileCallback2.onReceiveValue(uris);
        }
        cleanCallBack();
    }

    private void cleanCallBack() {
        mUploadFileCallback = null;
        mUploadFileCallback2 = null;
    }

    private void startActionAlbum() {
        // Needs storage read permission and then opens an ACTION_GET_CONTENT chooser limited to
        // openable images; denial handling mirrors the camera path.
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(new PermissionUtils
            .FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择图片"), REQ_CODE_ALBUM);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever,
                List<String> permissionsDenied) {
                doCallBack(null);
                if (!permissionsDeniedForever.isEmpty()) {
                    AppUtils2.showToast("请授予存储权限，否则无法正常使用此功能", Toast.LENGTH_LONG);
                } else {
                    AppUtils2.showToast("未授予存储权限，无法获取照片", Toast.LENGTH_LONG);
                }
            }
        }).request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view's delegate sees the result first; if it reports the result handled, none of
        // the cases below run.
        super.onActivityResult(requestCode, resultCode, data);
        if (mShellWebView != null) {
            BaseWebDelegate delegate = mShellWebView.getDelegate();
            if (delegate != null) {
                if (delegate.handleWebResult(this, requestCode, resultCode, data)) {
                    return;
                }
            }
        }
        // The floating player is attached only on API level M or newer and only when overlay
        // permission is now granted; on older levels this code does nothing.
        if (requestCode == WebDelegate.RESULT_SHOW_FLOATING_PLAYER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    FloatingPlayerManager.getInstance().attachView();
                }
            }
        } else if (requestCode == WebDelegate.RESULT_WEB_LOGIN) {
            if (mShellWebView == null) {
                return;
            }
            BaseWebDelegate delegate = mShellWebView.getDelegate();
            if (delegate == null) {
                return;
            }
            // The callback names come from the delegate's request session entry stored under the
            // web login code.
            HashMap<String, String> hashMap = delegate.getRequestSession().get(WebDelegate.RESULT_WEB_LOGIN);
            String callBackName = hashMap.get("callBack");
            // With a user signed in, the page callback receives a JSON object with userid and
            // sessionid, the latter taken from getAppKey. A name such as "onLogin" becomes
            // "javascript:onLogin(" plus the JSON plus ")". A name "onLogin()" first loses its
            // trailing ")", giving the same result.
            if (SessionManager.getInstance().getUserInfo() != null) {
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("userid", SkyProcessor.SingletonHolder.instance.getUserId() + "");
                mMap.put("sessionid", SkyProcessor.SingletonHolder.instance.getAppKey() + "");
                String args = JSON.toJSONString(mMap);
                String funcstr = "javascript:" + callBackName;
                String callbackUrl = callBackName.endsWith(")") ? funcstr.substring(0, funcstr
                    .length() - 1) : funcstr + "(";
                callbackUrl = callbackUrl + args + ")";
                mShellWebView.loadUrl(callbackUrl);
            } else {
                // Without a user, cancelCallback is used when it is non-empty and callBack
                // otherwise; buildJsFunStr adds "()" if the name lacks it.
                String cancelCallBackName = hashMap.get("cancelCallback");
                String noLoginFun = buildJsFunStr(TextUtils.isEmpty(cancelCallBackName) ?
                    callBackName : cancelCallBackName);
                mShellWebView.loadUrl(noLoginFun);
            }

        } else if (requestCode == REQ_CODE_WEB_WITH_LOGIN) {
            // The page opens only on RESULT_OK with a stored URL. The URL is cleared in every
            // case, so a later unrelated result cannot reopen it.
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(urlAfterLogin)) {
                this.startWebPage(urlAfterLogin);
            }
            this.urlAfterLogin = null;
        } else if (requestCode == REQ_CODE_WEB_WITH_LOGIN_TYPE) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(urlAfterLogin)) {
                // Sets the static LoginManager flag before opening the page, and only on a
                // successful login in this flow.
                LoginManager.needCheckNeedSetPwd = true;
                this.startWebPage(this.fullPage, urlAfterLogin);
            }
            this.urlAfterLogin = null;
        } else if (requestCode == REQ_CODE_ALBUM) {
            // Album results with no pending upload callback are dropped. A cancel or a missing
            // intent answers the page with null.
            if (mUploadFileCallback == null && mUploadFileCallback2 == null) {
                return;
            }
            if (resultCode != RESULT_OK || data == null) {
                doCallBack(null);
            } else {
                doCallBack(data.getData());
            }
        } else if (requestCode == REQ_CODE_CAMERA) {
            // A successful capture returns the Uri saved by getCameraTempFile; any other result
            // code returns null.
            if (resultCode != RESULT_OK) {
                doCallBack(null);
            } else {
                doCallBack(mCameraUri);
            }
        }
    }

    /**
     * The first call only clears isFirstLoad; from the second call on, a changed user triggers
     * onUserChanged.
     */
    private void checkUserChanged() {
        if (!isFirstLoad && isUserChanged()) {
            onUserChanged();
        }
        isFirstLoad = false;
    }

    /**
     * Empty input gives null. Otherwise "javascript:" is prefixed and "()" is added unless the
     * text already ends with ")": "share" becomes "javascript:share()" and "share(1)" becomes
     * "javascript:share(1)".
     */
    private String buildJsFunStr(String func) {
        if (TextUtils.isEmpty(func)) {
            return null;
        }
        String jsFun = "javascript:" + func;
        String twoArgs = func.endsWith(")") ? "" : "()";
        return jsFun + twoArgs;
    }

    @Override
    public String appendAdditionalInfo(boolean useTab, String url, Map<String, String> extraParams) {
        // Empty or null URLs come back unchanged. Otherwise site info is added first, then user
        // ids, then each extra parameter as key=value, joined by the separator that
        // getUrlAppendFlag picks for the URL built so far.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = PresenterWebView.appendSite(useTab, url);
        url = appendUserInfo(url);
        if (extraParams != null && extraParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                url = url + PresenterWebView.getUrlAppendFlag(url) + entry.getKey() + "=" + entry
                    .getValue();
            }
        }
        return url;
    }

    private String appendUserInfo(String url) {
        // Adds the same id under both userId and userid, for example "...userId=42&userid=42", and
        // only when user info exists.
        if (SessionManager.getInstance().getUserInfo() != null) {
            url = url + PresenterWebView.getUrlAppendFlag(url)
                + "userId=" + SkyProcessor.SingletonHolder.instance.getUserId()
                + "&userid=" + SkyProcessor.SingletonHolder.instance.getUserId();
        }
        return url;
    }

    public void refreshSession() {
        // Queued through post; it returns early when there is no web view, and the result of
        // isLoggedIn is not used here.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mShellWebView == null) {
                    return;
                }
                SessionManager.getInstance().isLoggedIn();
            }
        });
    }

    @Override
    public void setActiveTab(String tabid) {
        // The tab event goes to the default EventBus first, and any exception is only printed.
        // IndexActivity is then started from the current foreground activity with NEW_TASK and
        // CLEAR_TOP, so activities above an existing instance are cleared.
        ActiveTabEvent event = new ActiveTabEvent(tabid);
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context mContext = BaseApplication.getInstance().getCurrentActivity();
        Intent intent = new Intent(mContext, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public void setPageTitle(final String pageTitle) {

        // The title is set inside a posted runnable. A null navigation bar or an empty title
        // leaves the current title unchanged.
        this.post(new Runnable() {

            @Override
            public void run() {
                if (navigationBar != null && !TextUtils.isEmpty(pageTitle)) {
                    navigationBar.setTitle(pageTitle);
                }
            }
        });
    }

    /*
     * 实现配置右上角tabbar
     */
    @Override
    public void rightMenu(final String rightmenuconfig) {
        // Parses the JSON into RightMenu entries and picks one of three layouts: no entries hides
        // the right view, one entry shows an icon or text button, and several show a menu icon
        // that opens a popup.
        if (navigationBar == null) {
            return;
        }
        final List<RightMenu> menuList = JsonUtils.parseArray(rightmenuconfig, RightMenu.class);
        if (menuList == null || menuList.size() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An invisible TextView replaces whatever right view was set before, which
                    // clears the previous menu.
                    TextView rightView = new TextView(WindApp.getApplication());
                    rightView.setVisibility(View.GONE);
                    navigationBar.setRightView(rightView);
                }
            });
            return;
        }

        if (menuList.size() == 1) {
            final RightMenu menu = menuList.get(0);
            if (menu == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-empty icon gives an image button sized to 3/5 of the bar height; a 50
                    // px bar gives 50*3/5 = 30 px square. Otherwise the title is shown as centred
                    // white 14sp text.
                    if (!TextUtils.isEmpty(menu.icon)) {
                        UIButton rightView = new UIButton(WindApp.getApplication());
                        ImageViewModel imageViewModel = new ImageViewModel(getIcon(menu.icon),
                            getIcon(menu.icon), navigationBar.barHeight * 3 / 5, navigationBar
							.barHeight * 3 / 5);
                        rightView.setImageModel(imageViewModel);
                        navigationBar.setRightView(rightView, navigationBar.barHeight * 3 / 5,
                            navigationBar.barHeight * 3 / 5);
                    } else {
                        TextView rightView = new TextView(WindApp.getApplication());
                        rightView.setText(menu.title);
                        rightView.setTextColor(Color.WHITE);//默认白色
                        rightView.setTextSize(14);
                        rightView.setGravity(Gravity.CENTER);
                        navigationBar.setRightView(rightView, 0, navigationBar.barHeight);
                    }
                    // This listener also receives left-button touches, so it must keep forwarding
                    // them to onBack. It acts only on ACTION_UP with an Integer tag, and for the
                    // right button it calls menu.func through buildJsFunStr.
                    navigationBar.setListener(new TouchEventListener() {
                        @Override
                        public void touchEvent(View v, MotionEvent event) {
                            if (mShellWebView == null) {
                                return;
                            }
                            if (event.getAction() != MotionEvent.ACTION_UP) {
                                return;
                            }
                            Object tag = v.getTag();
                            if (tag == null || !(tag instanceof Integer)) {
                                return;
                            }
                            int buttonTag = ((Integer) tag).intValue();
                            if (buttonTag == UINavigationBar.RIGHT_BUTTON) {//右侧按钮
                                String jsUrl = buildJsFunStr(menu.func);
                                if (jsUrl != null) {
                                    mShellWebView.loadUrl(jsUrl);
                                }
                            } else if (buttonTag == UINavigationBar.LEFT_BUTTON) {//返回键
                                onBack();
                            }
                        }

                    });
                }
            });
            return;
        }

        // With several entries, a fixed menu icon is shown and the entry list is read only when
        // the button is tapped.
        runOnUiThread(new Runnable() {//多个菜单
            @Override
            public void run() {
                final UIButton rightView = new UIButton(WindApp.getApplication());
                ImageViewModel imageViewModel = new ImageViewModel(R.drawable.menu_right_menu, R.drawable
					.menu_right_menu, navigationBar.barHeight * 3 / 5, navigationBar.barHeight * 3 / 5);
                rightView.setImageModel(imageViewModel);
                navigationBar.setRightView(rightView, navigationBar.barHeight * 3 / 5,
                    navigationBar.barHeight * 3 / 5);
                navigationBar.setListener(new TouchEventListener() {
                    @Override
                    public void touchEvent(View v, MotionEvent event) {
                        if (mShellWebView == null) {
                            return;
                        }
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            return;
                        }
                        Object tag = v.getTag();
                        if (tag == null || !(tag instanceof Integer)) {
                            return;
                        }
                        int buttonTag = ((Integer) tag).intValue();
                        if (buttonTag == UINavigationBar.RIGHT_BUTTON) {//右侧按钮
                            // The popup content is built anew on each tap as a vertical layout 70
                            // dp wide. A 1 dp divider goes before every item after the first, so
                            // three entries give item, line, item, line, item, each item 45 dp
                            // tall.
                            LinearLayout contentView = new LinearLayout(WindApp.getApplication());
                            contentView.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils
								.dp2px(70), ViewGroup.LayoutParams.WRAP_CONTENT));
                            contentView.setBackgroundResource(R.drawable.bkg_popup_right_menu);
                            contentView.setOrientation(LinearLayout.VERTICAL);
                            for (int i = 0; i < menuList.size(); i++) {
                                final RightMenu temp = menuList.get(i);
                                View.OnClickListener mOnClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mShellWebView == null) {
                                            return;
                                        }
                                        // Each entry's func is called with an empty argument list.
                                        // rightMenuPopup is already assigned by the time the item
                                        // can be clicked, so the dismiss acts on this popup.
                                        mShellWebView.loadUrl(String.format("javascript:%1$s()", temp.func));
                                        rightMenuPopup.dismiss();
                                    }
                                };
                                if (i == 0) {
                                    contentView.addView(generateRightMenuItem(getIcon(temp.icon), temp
										.title, SizeUtils.dp2px(45), mOnClickListener));
                                } else {
                                    ImageView line = new ImageView(WindApp.getApplication());
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
										(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1));
                                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                                    line.setLayoutParams(layoutParams);
                                    line.setBackgroundColor(0xff40464D);
                                    contentView.addView(line);
                                    contentView.addView(generateRightMenuItem(getIcon(temp
										.icon), temp.title, SizeUtils.dp2px(45), mOnClickListener));
                                }
                            }
                            // The popup is a fixed 160 by 250 dp whatever the item count. A
                            // background drawable together with focusable lets touches outside the
                            // popup or the back key close it.
                            rightMenuPopup = new PopupWindow(contentView, SizeUtils.dp2px(160),
                                SizeUtils.dp2px(250));
                            rightMenuPopup.setBackgroundDrawable(new ColorDrawable());
                            rightMenuPopup.setFocusable(true);
                            rightMenuPopup.showAsDropDown(rightView);
                        } else if (buttonTag == UINavigationBar.LEFT_BUTTON) {//返回键
                            onBack();
                        }
                    }

                });
            }
        });

    }

    /**
     * Builds one row: a 5 dp spacer with a 15 dp right margin, a 25 dp icon with 5 dp right
     * padding, and a white 16sp label with 5 dp left padding. The parameter id is the click
     * listener and covers the whole row.
     */
    private LinearLayout generateRightMenuItem(int iconResId, String iconTitle, int itemHeight, View.OnClickListener
		id) {
        LinearLayout menuItem = new LinearLayout(WindApp.getApplication());
        menuItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            itemHeight));
        menuItem.setOnClickListener(id);
        menuItem.setOrientation(LinearLayout.HORIZONTAL);
        menuItem.setGravity(Gravity.CENTER_VERTICAL);

        View emptyView = new View(WindApp.getApplication());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(5),
            SizeUtils.dp2px(5));
        layoutParams.setMargins(0, 0, SizeUtils.dp2px(15), 0);
        emptyView.setLayoutParams(layoutParams);
        menuItem.addView(emptyView);

        ImageView icon = new ImageView(WindApp.getApplication());
        icon.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(25), SizeUtils.dp2px(25)));
        icon.setImageResource(iconResId);
        menuItem.addView(icon);
        icon.setPadding(0, 0, SizeUtils.dp2px(5), 0);

        TextView label = new TextView(WindApp.getApplication());
        label.setText(iconTitle);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        label.setPadding(SizeUtils.dp2px(5), 0, 0, 0);
        menuItem.addView(label);

        return menuItem;
    }

    /**
     * Maps an icon name to a drawable: empty gives the menu icon, "search" and "share" have their
     * own drawables, and any other name such as "foo" gives more_share_normal.
     */
    private int getIcon(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return R.drawable.menu_right_menu;
        }
        if ("search".equals(iconName)) {
            return R.drawable.search;
        }
        if ("share".equals(iconName)) {
            return R.drawable.strate_news_share;
        }
        return R.drawable.more_share_normal;
    }
}
