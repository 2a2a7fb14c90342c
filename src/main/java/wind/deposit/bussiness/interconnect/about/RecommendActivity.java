/*
 * Builds the "more" screen: an icon, three ItemView rows (official WeChat account, update check
 * showing the current version, more products), a logout entry and a site-line PopListView. Click,
 * long-click and touch handling is delegated to listener classes in the same package, each
 * constructed with this activity. The last step of onCreate asks UpgradeNotifier for upgrade info,
 * and the answer comes back through reqStateListener. onResume shows the logout entry only for a
 * signed-in, non-anonymous user, and onStop empties the shared image memory cache.
 */
package wind.deposit.bussiness.interconnect.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.login.server.SiteManager;
import app.session2.SessionManager;
import app.site.UpgradeNotifier;
import feedback.FeedbackMailer;
import net.renvatec.listener.DefaultReqStateListener;

import ui.PopListView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.view.ItemView;
import wind.deposit.session.UserSession;

/**
 * 更多
 */
public class RecommendActivity extends BaseFundActivity {
    /**
     * itemVersion and the package-private flags and counters below (touchEnabled, debugEnabled,
     * tapCount, clickCount, longClickCount), like handler and hideTask, are never read in this
     * class. Classes in the same package can reach them, such as the listeners built in onCreate.
     */
    ItemView itemVersion;
    boolean touchEnabled;
    boolean debugEnabled;
    /**
     * Built when the activity is constructed, so SessionManager.client must already be set at that
     * point.
     */
    private String appVersion = "V" + SessionManager.client.getVersion();
    private ItemView itemWechat;
    private TextView loginOutView;
    private ItemView itemMore;
    private PopListView popList;
    int tapCount;
    int clickCount, longClickCount;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity,
     * which for an Activity is the main thread.
     */
    Handler handler = new Handler();
    /**
     * Both hideTask and reqStateListener keep a reference to this activity from construction
     * onward.
     */
    Runnable hideTask = new HideTask(this);
    private DefaultReqStateListener reqStateListener = new ReqStateListenerImpl(this);

    // 打开隐藏设置页面
    void openHideSetting() {
        startActivity(new Intent(this, HideSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar(false);
        navigationBar.setTitle(getString(R.string.recommend_wind));
        setContentView(R.layout.recommend_screen);

        // 获取图片加载实例
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageView imageView = findViewById(R.id.recommend_icon);
        imageLoader.displayImage("drawable://2130837855", imageView);

        // 添加关注微信公众号
        itemWechat = findViewById(R.id.itemView_wechat);
        itemWechat.setItemName("官方微信");
        itemWechat.setItemInfo("星辰财富 Xingchencaifu");
        itemWechat.setLogoImageView(R.drawable.recommend_wechat);
        itemWechat.getMoreImageView().setVisibility(View.GONE);
        itemWechat.getBottomLine().setVisibility(View.GONE);

        //更新版本
        itemVersion = findViewById(R.id.itemView_version);
        itemVersion.setItemName("检查更新");
        // appVersion already carries the "V" prefix, so the row reads "当前版本 V" followed by the
        // client version.
        itemVersion.setItemInfo("当前版本 " + appVersion);
        itemVersion.setTag(null);
        itemVersion.setLogoImageView(R.drawable.update_logo);
        itemVersion.getBottomLine().setVisibility(View.GONE);

        //更多产品
        itemMore = findViewById(R.id.itemView_more);
        itemMore.setItemName("更多产品");
        itemMore.setItemInfo("");
        itemMore.setLogoImageView(R.drawable.product);

        loginOutView = findViewById(R.id.item_login_out);
        // The pop list is only created and preselected here; nothing in this class shows it.
        popList = new PopListView(RecommendActivity.this);
        // Preselects the site line currently set in SiteManager, so the pop list opens on the
        // active line.
        popList.selectLine = SiteManager.loginType;

        // Every listener receives this activity, which gives it access to the package-private
        // fields above.
        itemMore.setOnItemClickListener(new ItemMoreListener(this));
        itemWechat.setOnItemClickListener(new ItemWechatListener(this));
        loginOutView.setOnClickListener(new LoginOutListener(this));
        itemVersion.setOnItemClickListener(new ItemVersionListener(this));
        TextView appversion = findViewById(R.id.app_version);
        appversion.setOnLongClickListener(new AppVersionLongClickListener(this));
        // The same local is reused. The touch listener goes on the app name view, while the
        // long-click listener stays on the version view.
        appversion = (TextView) findViewById(R.id.app_name);
        appversion.setOnTouchListener(new AppNameTouchListener(this));

        FeedbackMailer feedbackHelper = new FeedbackMailer();
        DefaultReqStateListener listener = reqStateListener;
        // The upgrade query starts on every onCreate. It uses the same SessionManager.client that
        // supplied appVersion, and its result is delivered to reqStateListener, not to a new
        // listener.
        UpgradeNotifier.instance.queryUpgradeInfo(SessionManager.client, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Anonymous users (and visitors with no user yet) get no logout entry. INVISIBLE keeps the
        // view's space in the layout, so the rows below do not shift.
        if (UserSession.getInstance().getUserInfo() == null || UserSession.getInstance().getUserInfo().isAnonymousUser()) {
            loginOutView.setVisibility(View.INVISIBLE);
        } else {
            loginOutView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // 清除内存缓存
        ImageLoader.getInstance().clearMemoryCache();
    }


}
