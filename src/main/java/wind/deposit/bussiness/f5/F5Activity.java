/*
 * Builds a web-based detail page inside a swipeable web activity, with custom search and share
 * buttons and a two-line title (the `title` field over the code read from the intent). initViews
 * reads that code and an optional params map from the intent, adds the code under "fundcode", and
 * starts loading the "finance521" plugin. When pluginListener reports loaded plugin ids, the shell
 * web view loads "fundinfo.html" with those params. The page sends share content back through
 * onUIShareConfig or onUIShare, and the share button later hands it to ShareDelegate. Successful
 * results for certain request codes reopen the purchase flow through TradePlatformManager.
 */
package wind.deposit.bussiness.f5;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetix.log.log1.LogHelper;

import datamodel.ImageViewModel;

import app.support.AppContext;
import app.common.util.AppHelper;
import app.core.AppConfig;
import app.plugin.listener.PluginLoadListener;
import app.trade.TradePlatformManager;
import app.webplugin.loader.BasePluginLoadListener;
import app.webplugin.loader.PluginLoader;
import app.webview.ScrollToTopListener;
import app.webview.TitleUpdateTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.UIButton;
import ui.UINavigationBar;
import ui.UITextView;

import wind.deposit.R;
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate;
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;
import wind.deposit.bussiness.garrovel.GarroVelActivity;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity;

@Deprecated
public class F5Activity extends BaseSwipeWebActivity {
    public static final String className = F5Activity.class.getName();

    /**
     * Read from the "key_wind_code" extra; shown as the subtitle, sent to the page as "fundcode"
     * and passed to the purchase flow by reloadInfo.
     */
    public String windCode;
    public String title;
    /**
     * Either the map from the "key_params_map" extra or a new HashMap; initViews writes into it,
     * so the intent's map itself is changed.
     */
    public Map<String, Object> params;

    @Override
    public void initViews() {
        this.setHardwareAcc(false);
        navigationBar.setListener(this);

        navigationBar.getTitleView().setVisibility(View.GONE);//不使用默认标题，因为要放自定义的标题：基金名称和基金code

        // Both buttons are squares whose side equals the bar height.
        int searchImgHeight = navigationBar.barHeight;
        UIButton search = new UIButton(this);
        ImageViewModel searchIvm = new ImageViewModel(R.drawable.icon_search_f5_,
                R.drawable.icon_search_f5_focus,
                searchImgHeight, searchImgHeight);

        RelativeLayout.LayoutParams searchLp = new RelativeLayout.LayoutParams(searchImgHeight, searchImgHeight);
        searchLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        searchLp.setMargins(0, 0, 0, 0);
        search.setLayoutParams(searchLp);
        // touchEvent matches these tags by exact, case-sensitive string, so "search" here and
        // "SHARE" below must stay in step with it.
        search.setTag("search");
        navigationBar.addView(search);
        search.setImageModel(searchIvm);
        // The id is looked up by resource name at runtime; getIdentifier returns 0 when no such id
        // resource exists.
        search.setId(getResources().getIdentifier("f5_search", "id",
                this.getPackageName()));
        search.setTouchListener(this);


        int shareImgHeight = navigationBar.barHeight;
        UIButton share = new UIButton(this);
        ImageViewModel shareIvm = new ImageViewModel(R.drawable.icon_share,
                R.drawable.icon_share_click,
                shareImgHeight, shareImgHeight);

        RelativeLayout.LayoutParams shareLp = new RelativeLayout.LayoutParams(shareImgHeight, shareImgHeight);
        shareLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both buttons are right-aligned, but share gets a right margin of 0.8 × bar height; with
        // a 50 px bar, search covers the rightmost 50 px and share's right edge sits 40 px from
        // the parent's right edge.
        shareLp.setMargins(0, 0, (int) ((float) navigationBar.barHeight * 0.8f), 0);
        share.setLayoutParams(shareLp);
        share.setTag("SHARE");
        navigationBar.addView(share);
        share.setImageModel(shareIvm);
        share.setTouchListener(this);
        share.setId(getResources().getIdentifier(
                "f5_share", "id",
                this.getPackageName()));

        navigationBar.setBackGroundColor(AppContext.getColor(R.color.navigation_bar));

        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.VERTICAL);

        // This local `title` shadows the field of the same name, which is why the text is later
        // set from `this.title`.
        UITextView title = new UITextView(this);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        title.setEnabled(false);
        title.setGravity(Gravity.CENTER);

        UITextView subtitle = new UITextView(this);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setSingleLine(true);
        subtitle.setEnabled(false);
        subtitle.setGravity(Gravity.CENTER);

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitle.setTextColor(Color.WHITE);
        subtitle.setTypeface(Typeface.DEFAULT_BOLD);

        titleLayout.addView(title);
        titleLayout.addView(subtitle);

        // Kept in fields so later code can set the text of the custom title views.
        titleView = title;
        subtitleView = subtitle;

        // The custom title gets 70% of the screen width; on a 1080 px screen that is 756 px.
        navigationBar.setTitleView(titleLayout, 7 * AppConfig.screenWidth / 10, 0);

        ScrollToTopListener scrollToTopListener = new ScrollToTopListener(this);
        // A double tap on the navigation bar is routed to ScrollToTopListener.
        navigationBar.setDoubleClickListener(scrollToTopListener);

        windCode = getIntent().getStringExtra("key_wind_code");

        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // without a check.
        if (this.getIntent().getExtras().get("key_params_map") != null) {
            params = (HashMap) this.getIntent().getExtras().get("key_params_map");
        } else {
            params = new HashMap<String, Object>();
        }
        // Overwrites any "fundcode" entry already in the passed map with the intent's code.
        params.put("fundcode", windCode);
        mShellWebView.setShellDelegate(new WebDelegate(this, this));

        // The returned manager is only used later by onRefresh as a non-null check.
        pluginManager = PluginLoader.loadPluginPage("finance521", pluginListener);

        titleView.setText(this.title);
        subtitleView.setText(windCode);

        shareDelegate = new ShareDelegate(this);
    }

    public TextView titleView;
    public TextView subtitleView;

    public ShareDelegate shareDelegate;
    public ShareContent shareContent;

    @Override
    public  void touchEvent(final View view, MotionEvent event) {

        // Only the finger-up event acts, so one tap runs its action once.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        final Object tag = view.getTag();
        if ("SHARE".equals(tag))//分享
        {
            // Until the page has delivered share content, tapping share does nothing.
            if (shareContent != null) {
                AppHelper.trackUserAction("802400050005");
                LogHelper.d("Attention", "分享");
                if (shareDelegate != null && shareContent != null) {
                    shareDelegate.setShareContent(shareContent);
                    shareDelegate.showSharePopView();
                }
            }
        } else if ("search".equals(tag)) {
            // operateAttention is overridden below as a no-op, so this call has no effect here.
            operateAttention("", "");
            AppHelper.trackUserAction("922400050017");
            Intent intent = new Intent(F5Activity.this, GarroVelActivity.class);
            startActivity(intent);
        } else if (tag != null && tag instanceof Integer && ((int) tag == UINavigationBar.RIGHT_BUTTON)) {
            //不需要处理
        } else if (tag != null && tag instanceof Integer && ((int) tag == UINavigationBar.LEFT_BUTTON)) { //返回的click 不需要标记
            F5Activity.this.finish();
        } else {
            // Taps on any other view fall back to the base class.
            super.touchEvent(view, event);
        }
    }

    @Override
    public void operateAttention(String type, String categoryName) {
        //不做关注操作
    }

    @Override
    public void setPageTitle(String title, String Code) {
        // Only the title is posted; the code argument is ignored. The one-argument overload below
        // does nothing.
        post(new TitleUpdateTask(this, title));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_f5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogHelper.e("FundBottomViewController", "requestCode = " + requestCode + "; resultCode = " + resultCode);

        // Any of these four request codes with RESULT_OK reopens the purchase flow; every result
        // still reaches the superclass afterwards.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            reloadInfo();
        } else if (requestCode == 20480 && resultCode == RESULT_OK) {
            reloadInfo();
        } else if (requestCode == 20481 && resultCode == RESULT_OK) {
            reloadInfo();
        } else if (requestCode == 20483 && resultCode == RESULT_OK) {
            reloadInfo();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void reloadInfo() {
        // Uses the current windCode and the `title` field.
        TradePlatformManager.getInstance().openPurchase(this, windCode, title);
    }

    /**
     * Created as an instance field initializer, so it already exists when initViews and onRefresh
     * pass it to the loader. An empty id list, or a missing web view, loads nothing.
     */
    public final PluginLoadListener pluginListener = new BasePluginLoadListener() {
        @Override
        public void onPluginLoaded(List<String> pluginIds) {
            if (mShellWebView != null) {
                if (pluginIds.size() > 0) {
                    mShellWebView.loadPluginPage(pluginIds, "fundinfo.html", params, false);
                }
            }
        }
    };

    @Override
    public void onUIShareConfig(ShareConfig shareConfig, ShareContent shareContent, String actionToken) {
        // Only the share content is kept; the config and action token are dropped. onUIShare below
        // does the same.
        this.shareContent = shareContent;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onRefresh(){
        // Reloads only when the first load returned a manager; the new result is not stored.
        if (pluginManager != null) {
            PluginLoader.loadPluginPage("finance521", pluginListener);
        }
    }


    @Override
    public void onUIShare(ShareContent shareContent, String actionToken) {
        this.shareContent = shareContent;
    }

    @Override
    public void setPageTitle(String title) {}


}
