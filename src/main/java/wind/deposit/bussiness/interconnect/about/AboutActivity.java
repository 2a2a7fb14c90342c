/*
 * Builds an about screen with a version label made from the client version and device id, a column
 * of ItemView rows each given its own click listener, and a bottom layout handled through a
 * pre-draw listener. At the end of onCreate it hands stateListener to UpgradeNotifier, whose
 * callback writes into versionItem, so that row must be bound before the query starts. The handler
 * and hideSettingsTask form a tap countdown that opens HideSettingActivity once pendingTaps runs
 * out and neither block flag is set. handleMessage shows a toast for messages whose what is 500.
 */
package wind.deposit.bussiness.interconnect.about;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.renvatec.listener.DefaultReqStateListener;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.view.ItemView;

import app.site.UpgradeNotifier;
import app.session2.SessionManager;
import app.core.ui.interconnect.about.BeianClickListener;
import app.core.ui.interconnect.about.BottomPreDrawListener;
import app.core.ui.interconnect.about.CompanyWebClickListener;
import app.core.ui.interconnect.about.HotlineItemClickListener;
import app.core.ui.interconnect.about.KnowWindMoneyClickListener;
import app.core.ui.interconnect.about.RecommendIconTouchListener;
import app.core.ui.interconnect.about.RightsItemClickListener;
import app.core.ui.interconnect.about.VersionItemClickListener;
import app.core.ui.interconnect.about.VersionLongClickListener;
import app.core.ui.interconnect.about.WechatItemClickListener;

public class AboutActivity extends BaseFundActivity {
    /**
     * Evaluated when the activity object is constructed, before onCreate, and joined with a dot,
     * so version "3.2.1" and device id "abc" give "3.2.1.abc". The same text fills both the
     * app_version label and the version row.
     */
    public String versionText = SessionManager.client.getVersion() + "." + SessionManager.client.getDeviceId();
    public ItemView rightsItem;
    public ItemView wechatItem;
    public ItemView hotlineItem;
    public ItemView companyWebItem;
    public ItemView versionItem;
    public ItemView knowWindMoneyItem;
    public static final int DEFAULT_FLAG = 0;
    public int retryCount;
    /**
     * Counts down in hideSettingsTask. Settings open only on the run that brings it to zero or
     * below.
     */
    public int pendingTaps;
    public boolean isBusy = false;
    public int lastCode;
    /**
     * If either this flag or hideSettingBlocked is true, the countdown can still reach zero but
     * the settings screen is not opened.
     */
    public boolean hideSettingLocked;
    public boolean hideSettingBlocked;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * activity.
     */
    public Handler handler = new Handler();
    // Opens the hidden settings screen once the tap countdown has run out
    public Runnable hideSettingsTask = new Runnable() {
        @Override
        public void run() {
            // The pre-decrement uses up one tap on every run, even when a flag blocks the launch.
            // With pendingTaps at 1 this run opens the screen; at 3 it only drops to 2.
            if (--pendingTaps <= 0 && !hideSettingLocked && !hideSettingBlocked) {
                Intent intent = new Intent(AboutActivity.this, HideSettingActivity.class);
                // The settings screen is told not to show its site switch.
                intent.putExtra("isSiteSwitchShow", false);
                startActivity(intent);
            }
        }
    };

    public DefaultReqStateListener stateListener = new DefaultReqStateListener() {
        @Override
        public void callback(final Object param) {
            // The row update is not done in the callback itself but in a Runnable passed to the
            // activity's post.
            AboutActivity.this.post(new Runnable() {
                @Override
                public void run() {
                    String version = "";
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(version);
                    ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, Math.min(5, ssb.length()), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    versionItem.setItemInfo(ssb.toString());
                    // Stores the callback's param as the row's tag, replacing the null set in
                    // onCreate.
                    versionItem.setTag(param);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View beianLayout;
        // The navigation bar is set up and titled before the layout is inflated.
        hideNavigationBar(false);
        navigationBar.setTitle(getString(R.string.recommend_wind));
        setContentView(R.layout.recommend_screen);
        // 给版本号, 绑定触发长按事件
        ImageLoader.getInstance().displayImage("drawable://2131231191", (ImageView) findViewById(R.id.recommend_icon));
        ((TextView) findViewById(R.id.app_version)).setText(versionText);
        ((TextView) findViewById(R.id.app_version)).setLongClickable(true);
        ((TextView) findViewById(R.id.app_version)).setOnLongClickListener(new VersionLongClickListener(AboutActivity.this));

        knowWindMoneyItem = findViewById(R.id.itemView_knowWindMoney);
        knowWindMoneyItem.setItemName("了解星河投资");
        knowWindMoneyItem.setItemInfo("");
        knowWindMoneyItem.setTag(null);
        // Every row below hides its bottom divider, so the rows show no separator lines.
        knowWindMoneyItem.getBottomLine().setVisibility(View.GONE);

        versionItem = findViewById(R.id.itemView_version);
        versionItem.setItemName("");
        versionItem.setItemInfo("" + versionText);
        versionItem.setTag(null);
        versionItem.getBottomLine().setVisibility(View.GONE);
        // dp2px turns 20dp into pixels for the device's density, so the first padding value scales
        // with the screen while the second stays 0. The other rows use the same values.
        versionItem.setItemPadding(SizeUtils.dp2px(20), 0);

        hotlineItem = findViewById(R.id.itemView_hotline);
        hotlineItem.setItemName("");
        // Only this row takes its info text from a string resource.
        hotlineItem.setItemInfo(getString(R.string.call_number));
        hotlineItem.getBottomLine().setVisibility(View.GONE);
        hotlineItem.setItemPadding(SizeUtils.dp2px(20), 0);

        companyWebItem = findViewById(R.id.company_web);
        companyWebItem.setItemName("");
        companyWebItem.setItemInfo("");
        companyWebItem.getBottomLine().setVisibility(View.GONE);
        companyWebItem.setItemPadding(SizeUtils.dp2px(20), 0);

        wechatItem = findViewById(R.id.itemView_wechat);
        wechatItem.setItemName("");
        wechatItem.setItemInfo("");
        // The wechat row is the only one that makes its more-arrow image visible.
        wechatItem.getMoreImageView().setVisibility(View.VISIBLE);
        wechatItem.getBottomLine().setVisibility(View.GONE);
        wechatItem.setItemPadding(SizeUtils.dp2px(20), 0);

        rightsItem = findViewById(R.id.noticeRights);
        rightsItem.setItemName("");
        rightsItem.setItemInfo("");
        rightsItem.getBottomLine().setVisibility(View.GONE);
        rightsItem.setItemPadding(SizeUtils.dp2px(20), 0);

        beianLayout = findViewById(R.id.beian_layout);
        ((LinearLayout) beianLayout).setOnClickListener(new BeianClickListener(this));
        LinearLayout mBtnLayout = findViewById(R.id.recommend_bottom);
        ViewTreeObserver viewTreeObserver = mBtnLayout.getViewTreeObserver();
        // The listener gets both the activity and the bottom layout and is called before that view
        // tree is drawn.
        viewTreeObserver.addOnPreDrawListener(new BottomPreDrawListener(AboutActivity.this, mBtnLayout));

        rightsItem.setOnItemClickListener(new RightsItemClickListener(this));

        hotlineItem.setOnItemClickListener(new HotlineItemClickListener(this));

        companyWebItem.setOnItemClickListener(new CompanyWebClickListener(this));

        wechatItem.setOnItemClickListener(new WechatItemClickListener(this));

        versionItem.setOnItemClickListener(new VersionItemClickListener(this));

        knowWindMoneyItem.setOnItemClickListener(new KnowWindMoneyClickListener(this));

        // The icon gets a touch listener rather than a click listener, so it sees raw touch
        // events.
        findViewById(R.id.recommend_icon).setOnTouchListener(new RecommendIconTouchListener(this));
        // Runs last because the callback writes into versionItem, which must already be found and
        // set up.
        UpgradeNotifier.instance.queryUpgradeInfo(SessionManager.client, stateListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop empties ImageLoader's in-memory cache, so images shown again are loaded anew.
        ImageLoader.getInstance().clearMemoryCache();
        // This clears only the activity's own field; the listener object already passed to
        // UpgradeNotifier is a separate reference.
        stateListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with what 500 carry the toast text in obj, which must be non-null, since
        // toString is called on it.
        if (msg.what == 500) {
            ToastUtils.showShort(msg.obj.toString());
        }
    }
}
