/*
 * Hosts a web page inside a fragment and answers the page's native calls, acting as both
 * status-change and web-shell handler for its PresenterWebView. Lifecycle callbacks drive the
 * page: onResume checks whether the logged-in user changed and runs the page's viewDidShow script,
 * onPause runs viewDidHide, and onDestroy detaches and tears down the web view and empties the
 * plugin listeners. Login flows share the urlAfterLogin and fullPage fields: a request stores the
 * target, starts LoginActivity for a result, and onActivityResult opens the stored page on success
 * and then clears it. rightMenu turns a JSON menu list into navigation-bar views whose taps call
 * back into page functions.
 */
package wind.deposit.bussiness.dradebex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;

import datamodel.ImageViewModel;

import app.bootstrap.WindApp;

import h.m.s.util.CommonUtil2;

import app.core.SafeHandler;

import listener.TouchEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.UIButton;
import ui.UINavigationBar;

import wind.deposit.R;
import wind.deposit.bussiness.assets.assets.model.RightMenu;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate;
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

import app.core.BaseFragment;
import app.dradebex.runnables.RefreshSessionRunnable;
import app.webplugin.loader.PluginLoader;
import app.session2.SessionManager;
import app.login.manager.LoginManager;

public class BaseWebFragment extends BaseFragment implements IStatusChange, IWebShellHandler {

    /**
     * Target page held between a login request and its result. onActivityResult reads it for
     * request codes 86 and 87 and resets it to null after either result, success or not.
     */
    private String urlAfterLogin;
    /**
     * Full-page flag for the page stored under request code 87. It is copied from isAppFrame in
     * openurlafterlogin and passed to the two-argument startWebPage once login succeeds.
     */
    private boolean fullPage;

    public PresenterWebView mShellWebView;
    public PluginLoader pluginManager;
    /**
     * Last user id seen by isUserChanged. The value -1 matches what getUserId returns when the
     * session has no user info, so staying logged out from the start never counts as a change.
     */
    private int mUserId = -1;
    /**
     * Suppresses onUserChanged on the first checkUserChanged call, which still records the current
     * id as the baseline.
     */
    private boolean isFirstLoad = true;
    /**
     * Mirrors the last onHiddenChanged value so onPause, onResume and viewDidShow skip the page's
     * show and hide scripts while the fragment is hidden.
     */
    private boolean isHidden = false;

    /**
     * isUserChanged is evaluated before the isFirstLoad test, so the stored id is updated on every
     * call, including the first. Example: the first resume as user 5 stores 5 without firing, and
     * a later resume as user 7 fires onUserChanged.
     */
    private void checkUserChanged() {
        if (isUserChanged() && !isFirstLoad) {
            onUserChanged();
        }
        isFirstLoad = false;
    }

    public PresenterWebView getShellWebView() {
        return mShellWebView;
    }

    public ShareDelegate shareDelegate;

    @Override
    public String gettoken() {
        return SessionManager.getInstance().getToken();
    }

    /**
     * This check has a side effect: on a difference it stores the new id, so a second call right
     * after returns false. Logging out after user 5 yields -1 and counts as one change.
     */
    public boolean isUserChanged() {
        int userId = getUserId();
        if (userId != mUserId) {
            mUserId = userId;
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when the session holds no user info, without asking SkyProcessor for an id.
     */
    private int getUserId() {
        if (SessionManager.getInstance().getUserInfo() == null) {
            return -1;
        }
        return SkyProcessor.SingletonHolder.instance.getUserId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The share delegate is created only here, so onUIShare does nothing before the host
        // activity has been created.
        shareDelegate = new ShareDelegate(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The logout-jump flag picks which of the two RESULT_WEB_LOGIN branches runs. Without it,
        // the page's stored callback receives the session. With it, the KEY_ONE_KEY_LOGIN_VALUE
        // extra is handed to the page.
        boolean isLogoutJump = SessionManager.getInstance().isLogoutJump();
        if (requestCode == WebDelegate.RESULT_WEB_LOGIN && !isLogoutJump) {
            LogHelper.print("BaseWebFragment", "onActivityResult");
            // A missing delegate, request-session map or RESULT_WEB_LOGIN entry ends the handling
            // silently, with no call into the page.
            BaseWebDelegate delegate = mShellWebView.getDelegate();
            if (delegate == null) return;
            HashMap<Integer, HashMap<String, String>> requestSession = delegate.getRequestSession();
            if (requestSession == null) return;
            HashMap<String, String> hashMap = requestSession.get(WebDelegate.RESULT_WEB_LOGIN);
            if (hashMap == null) return;
            // The callback name comes from the entry's callBack key. It runs only if it is
            // non-empty and the session is now logged in; resultCode is not consulted on this
            // branch.
            String cb = hashMap.get("callBack");
            LogHelper.print("BaseWebFragment", "onActivityResult callBack:" + cb);
            if (!TextUtils.isEmpty(cb) && SessionManager.getInstance().isLoggedIn()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", SkyProcessor.SingletonHolder.instance.getUserId());
                jsonObject.put("sessionid", SkyProcessor.SingletonHolder.instance.getAppKey());
                // Builds a script of the form javascript:cb({...}); so the page function named by
                // cb receives one object. The object's userid is the current user id, and its
                // sessionid is filled from SkyProcessor's app key.
                mShellWebView.loadUrl(new StringBuilder()
                        .append("javascript:")
                        .append(cb)
                        .append("(")
                        .append(jsonObject.toString())
                        .append(");")
                        .toString());
            }
        } else if (requestCode == WebDelegate.RESULT_WEB_LOGIN) {
            // Requires RESULT_OK, a delegate and a result intent. The delegate is only checked for
            // presence and not used further.
            BaseWebDelegate webDelegate = mShellWebView.getDelegate();
            if (resultCode == Activity.RESULT_OK && webDelegate != null && null != data) {
                String result = data.getStringExtra("KEY_ONE_KEY_LOGIN_VALUE");
                if (!TextUtils.isEmpty(result)) {
                    // The extra is inserted verbatim as the argument text of onekeylogin. An empty
                    // or missing extra sends nothing.
                    mShellWebView.loadUrl("javascript:onekeylogin(" + result + ");");
                }
            }
        } else if (requestCode == 86) {
            // Request code 86 is started by openwebviewafterlogin. On success, the stored page
            // opens through the one-argument startWebPage with default window settings.
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(urlAfterLogin)) {
                    startWebPage(urlAfterLogin);
                }
            }
            // The target is cleared on every result for this code, so a cancelled login leaves
            // nothing behind for a later result.
            urlAfterLogin = null;
        } else if (requestCode == 87) {
            // Request code 87 is started by openurlafterlogin. On success,
            // LoginManager.needCheckNeedSetPwd is set before the page opens with the stored
            // fullPage flag.
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(urlAfterLogin)) {
                    LoginManager.needCheckNeedSetPwd = true;
                    startWebPage(fullPage, urlAfterLogin);
                }
            }
            urlAfterLogin = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is removed from its parent first, then stopped. JavaScript is disabled,
        // history and content are cleared, child views are removed, and only then is it destroyed.
        // Any throwable from destroy is swallowed so onDestroy still reaches the plugin cleanup
        // below.
        if (mShellWebView != null) {
            ViewParent viewParent = mShellWebView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(mShellWebView);
            }
            mShellWebView.stopLoading();
            mShellWebView.getSettings().setJavaScriptEnabled(false);
            mShellWebView.clearHistory();
            mShellWebView.clearView();
            mShellWebView.removeAllViews();
            try {
                mShellWebView.destroy();
            } catch (Throwable ex) {
            }
        }

        if (pluginManager != null) {
            // Empties the plugin loader's listener list when the fragment is destroyed.
            pluginManager.pluginListeners.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hiding, the flag is set after super; when showing, it is set before super. Either
        // way, code reached from super during the change sees isHidden as false.
        if (hidden) {
            super.onHiddenChanged(hidden);
            isHidden = hidden;
        } else {
            isHidden = hidden;
            super.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page it is leaving view, unless the fragment is already hidden, in which case
        // the page gets no script.
        if (!isHidden && mShellWebView != null) {
            mShellWebView.loadUrl("javascript:viewDidHide()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user-change check runs before viewDidShow, so onUserChanged acts before the page
        // hears that it is shown.
        checkUserChanged();
        if (!isHidden && mShellWebView != null) {
            mShellWebView.loadUrl("javascript:viewDidShow()");
        }
    }

    @Override
    public void onUIShare(final ShareContent shareContent, String callBack) {
        // Both the delegate and the content must be present. The callBack argument is not used
        // here.
        if (shareDelegate != null && shareContent != null) {
            shareDelegate.setShareContent(shareContent);
            shareDelegate.showSharePopView();
        }
    }

    @Override
    public void openurlafterlogin(boolean isAppFrame, final String action) {
        // The action string is parsed as JSON. Without a targetUrl key, nothing is stored and no
        // login starts. Unlike openwebviewafterlogin, this method launches LoginActivity even when
        // the user is already logged in.
        JSONObject jsonObject = CommonUtil2.parseJsonObject(action);
        if (jsonObject.containsKey("targetUrl")) {
            urlAfterLogin = jsonObject.getString("targetUrl");
            fullPage = isAppFrame;
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 87);
        }

    }

    @Override
    public void openwebviewafterlogin(String url) {
        // A logged-in user gets the page at once. Otherwise the url waits in urlAfterLogin for the
        // result of request 86.
        boolean loggedIn = userHasLogined();
        if (loggedIn) {
            startWebPage(url);
        } else {
            urlAfterLogin = url;
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 86);
        }
    }

    private boolean userHasLogined() {
        return SessionManager.getInstance().isLoggedIn();
    }

    private void startWebPage(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * With isAppFrame, the page opens with the title bar hidden, a fully transparent ARGB
     * status-bar colour and dark status mode. The colour conversion is guarded, so a failure only
     * drops that one extra.
     */
    private void startWebPage(boolean isAppFrame, String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        if (isAppFrame) {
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

    public void refreshSession() {
        // Builds a RefreshSessionRunnable around this fragment and hands it to post, so the
        // refresh runs later rather than inside this call.
        RefreshSessionRunnable refreshSessionRunnable = new RefreshSessionRunnable(this);
        post(refreshSessionRunnable);
    }

    /**
     * Most recent popup built for the multi-item menu. Item clicks dismiss it through this field,
     * and every tap on the menu button reassigns it.
     */
    private PopupWindow rightMenuPopup;

    /**
     * Maps the page's icon name to a drawable. An empty or null name gives menu_right_menu, search
     * and share get their own icons, and any other name falls back to more_share_normal.
     */
    private int getIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return R.drawable.menu_right_menu;
        }
        if ("search".equals(icon)) {
            return R.drawable.search;
        }
        if ("share".equals(icon)) {
            return R.drawable.strate_news_share;
        }
        return R.drawable.more_share_normal;
    }

    @Override
    public void rightMenu(final String menulist) {
        // Without a navigation bar nothing is done. Otherwise the item count picks the layout:
        // none clears the right view, one shows that item directly, and more show a single menu
        // button that opens a popup.
        if (navigationBar == null) return;
        // A parse result of null is handled the same as an empty list.
        final List<RightMenu> menuList = JsonUtils.parseArray(menulist, RightMenu.class);
        if (menuList == null || menuList.size() == 0) {
            SafeHandler.getInstance(this).postTask(new Runnable() {
                @Override
                public void run() {
                    // An invisible TextView replaces whatever right view was there, which removes
                    // the old menu.
                    TextView textView = new TextView(WindApp.getApplication());
                    textView.setVisibility(View.GONE);
                    navigationBar.setRightView(textView);
                }
            });
        } else if (menuList.size() == 1) {
            final RightMenu menu = menuList.get(0);
            if (menu != null) {
                SafeHandler.getInstance(this).postTask(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty icon name shows an image button three fifths of the bar
                        // height on each side; for example, a 45 px bar gives 135 / 5 = 27 px.
                        // Otherwise the title is shown as centred white 14 sp text, passed with
                        // width 0 and the full bar height.
                        if (!TextUtils.isEmpty(menu.icon)) {
                            UIButton button = new UIButton(WindApp.getApplication());
                            button.setImageModel(new ImageViewModel(
                                    getIcon(menu.icon),
                                    getIcon(menu.icon),
                                    navigationBar.barHeight * 3 / 5,
                                    navigationBar.barHeight * 3 / 5));
                            navigationBar.setRightView(button, navigationBar.barHeight * 3 / 5, navigationBar.barHeight * 3 / 5);
                        } else {
                            TextView textView = new TextView(WindApp.getApplication());
                            textView.setText(menu.title);
                            textView.setTextColor(Color.WHITE);
                            textView.setTextSize(14f);
                            textView.setGravity(Gravity.CENTER);
                            navigationBar.setRightView(textView, 0, navigationBar.barHeight);
                        }
                        // The listener reacts only to ACTION_UP and dispatches on the tapped
                        // view's Integer tag. The right button runs the item's func as a
                        // no-argument page function, so func share becomes javascript:share(). The
                        // left button calls onBack. With no web view, even the back tap is
                        // ignored.
                        navigationBar.setListener(new TouchEventListener() {
                            @Override
                            public void touchEvent(View v, MotionEvent event) {
                                if (mShellWebView == null) return;
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        Object tag = v.getTag();
                                        if (tag != null && tag instanceof Integer) {
                                            // tag 300: right-hand menu button, tag 100: back button
                                            switch ((int) tag) {
                                                case UINavigationBar.RIGHT_BUTTON: {
                                                    mShellWebView.loadUrl(String.format("javascript:%1$s()", menu.func));
                                                    break;
                                                }
                                                case UINavigationBar.LEFT_BUTTON: {
                                                    onBack();
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        } else {
            SafeHandler.getInstance(this).postTask(new Runnable() {
                @Override
                public void run() {
                    // Several items share one menu-icon button sized like the single-icon case.
                    // Its listener rebuilds the popup content from menuList on each tap.
                    UIButton rightBtn = new UIButton(WindApp.getApplication());
                    rightBtn.setImageModel(new ImageViewModel(
                            R.drawable.menu_right_menu,
                            R.drawable.menu_right_menu,
                            navigationBar.barHeight * 3 / 5,
                            navigationBar.barHeight * 3 / 5));
                    navigationBar.setRightView(rightBtn, navigationBar.barHeight * 3 / 5, navigationBar.barHeight * 3 / 5);
                    navigationBar.setListener(new TouchEventListener() {
                        @Override
                        public void touchEvent(View v, MotionEvent event) {
                            if (mShellWebView == null) return;
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP: {
                                    Object tag = v.getTag();
                                    if (tag != null && tag instanceof Integer) {
                                        // tag 300: right-hand menu button, tag 100: back button
                                        switch ((int) tag) {
                                            case UINavigationBar.RIGHT_BUTTON: {
                                                // Panel 70 dp wide with the popup background
                                                // drawable, stacking rows vertically.
                                                LinearLayout linearLayout = new LinearLayout(WindApp.getApplication());
                                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(70), LinearLayout.LayoutParams.WRAP_CONTENT));
                                                linearLayout.setBackgroundResource(R.drawable.bkg_popup_right_menu);
                                                linearLayout.setOrientation(LinearLayout.VERTICAL);

                                                // Every row after the first is preceded by a 1 dp
                                                // divider in 0xFF40464D, so n items give n rows of
                                                // 45 dp and n - 1 dividers.
                                                for (int i = 0; i < menuList.size(); i++) {
                                                    final RightMenu item = menuList.get(i);
                                                    View.OnClickListener onClickListener = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mShellWebView == null) {
                                                                return;
                                                            }
                                                            // Runs the chosen item's function, then dismisses
                                                            // the popup held in the field, which this tap
                                                            // handler set just before showing it.
                                                            mShellWebView.loadUrl(String.format("javascript:%1$s()", item.func));
                                                            rightMenuPopup.dismiss();
                                                        }
                                                    };
                                                    if (i == 0) {
                                                        linearLayout.addView(generateRightMenuItem(getIcon(item.icon), item.title, SizeUtils.dp2px(45), onClickListener));
                                                    } else {
                                                        ImageView imageView = new ImageView(WindApp.getApplication());
                                                        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1));
                                                        imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                                                        imageView.setLayoutParams(imgLayoutParams);
                                                        imageView.setBackgroundColor(0xFF40464D);
                                                        linearLayout.addView(imageView);

                                                        linearLayout.addView(generateRightMenuItem(getIcon(item.icon), item.title, SizeUtils.dp2px(45), onClickListener));
                                                    }

                                                }
                                                // The popup size is fixed at 160 by 250 dp whatever
                                                // the item count. It gets an empty ColorDrawable
                                                // background, is made focusable and is anchored
                                                // below the menu button.
                                                rightMenuPopup = new PopupWindow(linearLayout, SizeUtils.dp2px(160), SizeUtils.dp2px(250));
                                                rightMenuPopup.setBackgroundDrawable(new ColorDrawable());
                                                rightMenuPopup.setFocusable(true);
                                                rightMenuPopup.showAsDropDown(rightBtn);
                                                break;
                                            }
                                            case UINavigationBar.LEFT_BUTTON: {
                                                onBack();
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds one horizontal, vertically centred row of the given height. It holds a 5 dp blank
     * spacer with a 15 dp right margin, a 25 dp icon with 5 dp right padding, and white 16 sp
     * text. The listener sits on the whole row, so a tap anywhere in it counts.
     */
    private LinearLayout generateRightMenuItem(int icon, String text, int height, View.OnClickListener onClickListener) {
        LinearLayout linearLayout = new LinearLayout(WindApp.getApplication());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOnClickListener(onClickListener);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        View view = new View(WindApp.getApplication());
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(5), SizeUtils.dp2px(5));
        viewLayoutParams.setMargins(0, 0, SizeUtils.dp2px(15), 0);
        view.setLayoutParams(viewLayoutParams);
        linearLayout.addView(view);

        ImageView imageView = new ImageView(WindApp.getApplication());
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(25), SizeUtils.dp2px(25));
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setImageResource(icon);
        linearLayout.addView(imageView);
        imageView.setPadding(0, 0, SizeUtils.dp2px(5), 0);

        TextView textView = new TextView(WindApp.getApplication());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16f);
        textView.setPadding(SizeUtils.dp2px(5), 0, 0, 0);
        linearLayout.addView(textView);
        return linearLayout;
    }

    @Override
    public void setActiveTab(String tab) {
        // Posts the tab name as an ActiveTabEvent on the default EventBus and only prints a
        // failure. It then starts IndexActivity from the current activity. CLEAR_TOP drops
        // activities above an existing instance, and NEW_TASK allows a start from a context that
        // may not be the fragment's own.
        ActiveTabEvent event = new ActiveTabEvent(tab);
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context currentActivity = BaseApplication.getInstance().getCurrentActivity();
        Intent intent = new Intent(currentActivity, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
    }

    @Override
    public void setPageTitle(final String pageTitle) {
        // The title change is deferred through post. A missing bar or an empty title leaves the
        // current title unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                if (navigationBar != null && !TextUtils.isEmpty(pageTitle)) {
                    navigationBar.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    public void viewDidShow() {
        // Same guard as onResume: the page's viewDidShow runs only while the fragment is not
        // hidden and a web view exists.
        if (!isHidden && mShellWebView != null) {
            mShellWebView.loadUrl("javascript:viewDidShow()");
        }
    }

    @Override
    public String getcache(String key) {
        return null;
    }

    @Override
    public void openaccount(String type) {

    }

    @Override
    public void removecache(String domain) {

    }

    @Override
    public void loginwithmobile(String mobile) {

    }

    @Override
    public void setcache(String key, String value) {

    }

    @Override
    public boolean checkpushstatus() {
        return false;
    }

    @Override
    public void clearcache() {

    }

    @Override
    public void showhometabbar() {

    }

    @Override
    public void showfundguidetabbar() {

    }

    @Override
    public void gotofunddetailpage(String fundcode, String producttype) {

    }

    @Override
    public void gotofundbuypage(String fundcode, String producttype) {

    }

    @Override
    public void qqshare(ShareEntity shareentity) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void wxshare(ShareEntity shareentity) {

    }

    @Override
    public void openwechat() {
    }

    @Override
    public String network() {
        return null;
    }

    @Override
    public void openwebviewwithparams(String url, String target) {

    }

    @Override
    public void showfavouratetabbar() {

    }

    @Override
    public void setSubscribe() {

    }

    @Override
    public void sinashare(ShareEntity shareentity) {

    }

    @Override
    public void findTradePwd() {

    }

    @Override
    public int isShowNativeHead() {
        return 0;
    }

    @Override
    public void jumpAboutUsPage() {

    }

    @Override
    public void jumpMessageList(String type, String url) {

    }

    @Override
    public void showassetstabbar() {
    }

    @Override
    public void showfundrankinglist() {

    }

    @Override
    public void showfundrankinglist(String type) {
    }

    @Override
    public void getclienttype() {

    }

    @Override
    public void showactvitytabbar() {

    }

    @Override
    public void showFloatPlayer() {

    }

    @Override
    public void hideFloatPlayer() {

    }

    @Override
    public void startPlayer() {

    }

    @Override
    public void startPlayer(String videoUrl, int start) {

    }

    @Override
    public void pausePlayer() {

    }

    @Override
    public void seekTo(long playTime) {

    }

    @Override
    public void setSpeed(float speedValue) {

    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public void setPageTitle(String pageTitle, String subtitle) {
    }

    @Override
    public boolean checkPermission(String permissionName) {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void exitPlayer() {

    }

    @Override
    public void addFloatEventListener() {

    }

    @Override
    public void removePlayerEventListener() {

    }

    @Override
    public void addPlayerEventListener() {

    }

    @Override
    public void loadPicture(String pictures, String callback) {

    }

    @Override
    public void jumpMessageContent(String id, String title) {

    }

    @Override
    public void savePicToThumb(String pictures) {

    }

    @Override
    public void setGesture(int isNeedGesture) {

    }

    @Override
    public void configLiveInfo(String liveInfo) {

    }

    @Override
    public void setAliceChatCanSendMessage(String canSend) {

    }

    @Override
    public void aliceChatroomShowBottom(String canSend) {

    }

    @Override
    public void showAddFilesButton(String showAddFilesButton) {

    }

    @Override
    public void operateAttention(String fundCode, String isAdd) {

    }

    @Override
    public void popCouponList(String couponJsonInfo) {

    }

    @Override
    public String getPlaylist() {
        return null;
    }

    @Override
    public void scanBankCard(final String changeView) {

    }

    @Override
    public void popCouponShare(String shareCouponId) {

    }

    @Override
    public void scanCardByType(String side, String callBack) {

    }

    @Override
    public void onWebToLogin(final String action, final String url) {
    }

    @Override
    public void scanIDCard(final String changeView, final String side) {
    }

    @Override
    public void onTel(String phone) {
    }

    @Override
    public void onWebToF5(String action, String url) {
    }

    @Override
    public void onWebToOpenAccount(JSONObject json, String from) {
    }

    @Override
    public void onWebToTypeList() {
    }

    @Override
    public void onWebToSearch() {
    }

    @Override
    public void onWebToShare(JSONObject json, String from) {

    }

    @Override
    public void gotoportfolioinfopage(String portfolioCode, String source) {
    }

    @Override
    public void gotofundsearch() {

    }

    @Override
    public void gotofunddtpage(String fundCode, String source) {

    }

    @Override
    public void gotoportfoliobuypage(String portfolioCode, String source) {
    }

    @Override
    public void gotodtsetting(String fundCode) {

    }

    @Override
    public void gotofundbuypage(String fundCode) {

    }

    @Override
    public void jumpPrivateSettingPage() {

    }

    @Override
    public void jumpCouponDetail(String couponId) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long mContentLength) {

    }

    @Override
    public void showOriginalTip() {

    }

    @Override
    public void setAnswerStatus(String type) {

    }

    @Override
    public void onUIOpenWebview(String url) {

    }

    @Override
    public void onUIOpenWebviewWithScriptAndType(String url, String jsonStr, String type) {

    }

    @Override
    public void onUIOpenWebviewAlice(String url, String param) {

    }

    @Override
    public void onUIOpenBlankWebView(String url, String title, String isHiddenBottomBar) {

    }

    @Override
    public void onUIOpenWebviewWithScript(String url, String script) {

    }

    @Override
    public void onUIInput(String inputId, String inputVal) {

    }

    @Override
    public void onWebToLogin(String data) {

    }

    @Override
    public void onWebGetInfo(WebView webView, String parm, String callback) {

    }

    @Override
    public void onWebTradeCancelOrderSuccess() {

    }

    @Override
    public void onWebSelfDefined(final Map<String, String> map) {

    }

    @Override
    public void onReceivedWebEvent(final Map<String, String> map) {

    }

    @Override
    public void onUIPopvc() {
    }

    /**
     * Reached from checkUserChanged only when a resume finds a user id different from the last one
     * recorded, never on the first resume.
     */
    @Override
    public void onUserChanged() {

    }

    @Override
    public void onUIShareConfig(ShareConfig shareConfig, ShareContent shareContent, String s) {

    }

    @Override
    public void onWebToFindTradePwd() {

    }

    @Override
    public void onWebFundBuy(String fundCode, String fundName) {

    }

    @Override
    public void onWebFundRedeem(String fundCode, String fundName) {

    }

    @Override
    public void onWebAssetOperate(String type, String fundCode, String fundName) {
    }

    @Override
    public void onWebToAssetsDetail() {

    }

    @Override
    public void onWebToAssetsExactPage() {

    }

    @Override
    public void onWebToEarn(String type, String url) {

    }

    @Override
    public void onWebMoneyMasterShare(String desc, String url) {

    }

    @Override
    public void onWebWriteLog(String msg) {

    }

    @Override
    public void onWebJumpApp(final String pkgName, final String activityName, final String urlPostfix) {

    }

    @Override
    public void jumpTradeOrderContent(final String category, String id) {

    }

    @Override
    public void onWebUrlClick(String url, String callbackOrTitle, boolean isPage, boolean autoPop, String type, String infoType, String extraData) {

    }

    @Override
    public void jumpPassWordManager() {

    }

    @Override
    public void onOperateClick(String operateType, String fundCode, String callback, String groupNum, String callfundCode, String callgroupNum) {

    }

    @Override
    public void onWebToSendEmail() {

    }
}
