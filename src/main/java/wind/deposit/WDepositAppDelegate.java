/*
 * Hosts the app's main screen: it builds a bottom tab bar from a TabBarConfig, creates one
 * fragment per tab on first use, and swaps them through showFragments. Incoming intents carry
 * share data, deep-link URIs, push messages, jump-tab extras and re-login flags, and each is
 * routed either to a tab or to a WebDelegate operate map. The screen also shows upgrade, coupon,
 * rating and session dialogs. Startup order matters, because changeTab does nothing until
 * checkTabBarSetting has stored a config in UserSession and filled toolBar. UserSession.unlocked
 * gates the assets tab, which opens an unlock page while it is false.
 */
package wind.deposit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import base.MainUIActivity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Calendar;
import java.util.List;

import app.model.Status;
import com.selmetix.sky.SkyProcessor;

import com.selmetix.init.component.BaseApplication;

import net.renvatec.listener.BaseRequestStateListener;

import ui.keyboard.UIKeyBoard;

import tools.Defaults;
import util.DensityUtil;
import app.support.PreferenceStore;
import app.util.AppUtils2;

import wind.deposit.bussiness.interconnect.login.activity.CheckLoginActivity;
import wind.deposit.common.model.OpenAppRecord;
import app.main.WelcomeFragment;
import app.session2.SessionManager;
import wind.deposit.session.UserSession;
import app.coupon.boot.CouponFetcher;
import app.coupon.boot.ReceiveUrlFetcher;
import app.threading.ThreadPool;
import app.main.business.attention.AttentionFragment;
import app.common.util.AppHelper;
import unlock.timeout.UnlockTimeoutChecker;
import app.main.business.more.MoreFragment;
import app.main.business.recommend.view.RecommendFragment;
import app.site.ApkDownloadTask;
import app.site.UpgradeNotifier;
import app.main.settings.tabbar.TabBarConfig;
import app.main.settings.tabbar.TabBarItems;
import app.homekey.HomeKeyMonitor;
import app.main.business.assets.view.AssetsWebTabFragment;
import app.main.business.find.view.FindFragment;
import feedback.FeedbackMailer;
import app.main.business.product.view.Product4Fragment;
import app.main.business.eurocup.EuropeanCupFragment;
import app.trade.dialog.AlertDialogBuilder;
import app.core.business.assets.util.DateUtil;
import app.util3.DateUtils;
import com.selmetix.log.log2.WLog2;
import wind.push.PushInit;
import com.selmetix.eagle.useraction.SkyUserAction;
import framework.ConfigManager;
import app.core.BaseFragment;
import app.core.AppConfig;
import androidx.fragment.app.FragmentTransaction;
import touch.MainTouchListener;

import wind.deposit.bussiness.activities.coupon.activity.CouponActivity;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.fm.view.LockScreenActivity;
import wind.deposit.bussiness.interconnect.gesturepwd.GesturePwdDialogActivity;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity;
import wind.deposit.bussiness.interconnect.unlock.TradePwdUnlockActivity;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.WebInjectInterface;
import wind.deposit.bussiness.dradebex.view.WebEventHandler;
import wind.deposit.common.view.CirclePercentView;
import wind.deposit.db.DepositDB;
import wind.deposit.push.model.PushInfo;
import wind.deposit.jalrevio.bo.JalreVioProcessor;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;
import wind.deposit.xmlbo.aidl.IDownloadCallback;
import wind.deposit.xmlbo.aidl.IGetDownloadData;

/**
 * Implements MainTouchListener because initToolBar passes this activity to toolBar.addItem, and
 * tab touches then arrive in mainTouchEvent.
 */
public class WDepositAppDelegate extends AbsMainActivity implements MainTouchListener {

	/**
	 * Read back from the KEY_FORWARD_TYPE extra in forward, where only SHARE leads to an action;
	 * push messages are handled separately through the push_message extra.
	 */
	public enum ForwardType {
		PUSH, SHARE
	}

	public static final String KEY_FORWARD_TYPE = "ForwardType";

	public AssetsWebTabFragment assetsWebTabFragment;
	public FindFragment mFindFragment;
	public RecommendFragment mRecommendFragement;
	public MoreFragment mMoreFragment;
	public Product4Fragment mProduct4Fragment;
	public EuropeanCupFragment mEuropeanCupFragment;
	public AttentionFragment attentionFragment;
	public WelcomeFragment welcomeFragment;
	public TextView progressTextView;
	public Dialog mCouponDialog, mDialog, latestAcquireCouponDialog;
	public CirclePercentView circlePercentView;
	public TextView restartAfterUpgrade;
	public RelativeLayout upgradeBg;
	public TextView downloadTip;
	/**
	 * This is a Handler message code, so it does not clash with REQ_CODE_LOGIN below even though
	 * both are 1001: one is matched against msg.what and the other against activity request codes.
	 */
	public static final int MSG_SHOW_UNLOCK_GESTURE = 1001;
	public static final int MSG_FINISH_CURR_ACT = 2002;
	public static final int POST_DELAY_GESTURE_PWD_UN_LOCK = 300;
	public static final int REQ_CODE_LOGIN = 1001, REQ_PRODUCT_LOGIN = 1000, REQ_GUIDE_CODE = 257;
	/**
	 * These tab tags are stored in the toolbar items and switched on by changeTab and
	 * changeToolbar; initToolBar never adds an item for TAG_WELCOME.
	 */
	public static final int TAG_WELCOME = -1, TAG_RECOMMEND = 0, TAG_FIND = 1, TAG_OPTIONAL = 2, TAG_PRODUCTCENTER = 4, TAG_MORE = 5, TAG_EUROPEAN = 6, TAG_ASSETS = 7;
	public final static String KEY_FIRST_LOGIN_TIME = "first_login_time", KEY_HAS_OPEN_DIALOG = "has_open_dialog";
	/**
	 * Together with the "record" name, this pair is the key under which isShowComment stores the
	 * open-day history in DepositDB.
	 */
	public final static int FIRST_TYPE = 0xFFF, SECOND_TYPE = 0xEEE;
	/**
	 * Filled by isShowComment with the history records still inside the four-day window, then
	 * saved back as the new history.
	 */
	public List<OpenAppRecord> desList = new ArrayList<OpenAppRecord>();
	public FeedbackMailer mUserCenterManager;
	public AlertDialog mSessionTimeoutDialog;
	public View lastTab;
	public WebEventHandler webEventHandler;
	/**
	 * Holds an operate string until SkyProcessor reports a connection; doOnSkyOk clears it after
	 * dispatching, so it stays set only while work is pending.
	 */
	public String actionURI;
	public boolean isShowEuropeCup = false;
	public RelativeLayout toolBarEuCup;
	/**
	 * The view-tag key under which each tab view keeps its numeric tag; mainTouchEvent reads the
	 * tag through this key.
	 */
	public static final int tab_tag_key = -1886877560;
	/**
	 * Tracks the upgrade progress dialog: -1 means none is shown yet, 0 means it is showing and
	 * takes updates, and 1 means the user chose restart, after which updates are ignored.
	 */
	public int upgradeStatus = -1;

	public static boolean isIsPrivacyIndex() {
		return isPrivacyIndex;
	}

	public static void setIsPrivacyIndex(boolean isPrivacyIndex) {
		WDepositAppDelegate.isPrivacyIndex = isPrivacyIndex;
	}

	/**
	 * True only while the assets tab is the selected tab; changeTab and changeToolbar set it on
	 * every switch.
	 */
	public static boolean isPrivacyIndex;

	public static final String KEY_JUMP_TAB = "jump_tab";
	public static final String KEY_GESTURE_PWD_RE_LOGIN = "key_gesture_pwd_re_login";
	public static final String VALUE_GESTURE_PWD_RE_LOGIN = "value_gesture_pwd_re_login";

	// 锁屏
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Opens LockScreenActivity when the screen turns off, unless the screen went off after a
		// home-key press. NEW_TASK is added because the intent is started from a receiver
		// callback. The receiver is registered in onCreate and unregistered in onDestroy.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && !HomeKeyMonitor.getInstance(context).homeKeyPressed) {
				Intent lockIntent = new Intent(WDepositAppDelegate.this, LockScreenActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lockIntent);
			}
		}
	};

	/**
	 * Dispatches the two MSG_ codes. The finish call is wrapped so that a failure while finishing
	 * does not escape the handler.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_UNLOCK_GESTURE:
				showUnLockGestureActivity();
				break;
			case MSG_FINISH_CURR_ACT:
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * The first tab is chosen only after initSomeConfig has built the tab bar. After that come the
	 * session-timeout check and the post-start routing, and the receiver is registered last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(getResources().getColor(R.color.wind_money_system_bar), false);

		// weibo
		WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

		// This must run before changeTab: changeTab returns without doing anything until
		// UserSession.tabConfig holds a config, and toolBar has no items until initToolBar has
		// run.
		initSomeConfig();

		if (isShowEuropeCup) {
			changeToolbar(TAG_RECOMMEND);
		} else {
			// startActivityFinish below selects the home tab again; its later intent routing can
			// then move away from it.
			changeTab(TAG_RECOMMEND);
		}

		checkSessionTimeout();
		startActivityFinish();

		startLocReport();
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	/**
	 * The web handler is created first so that handlePush can later hand it to WebDelegate. The
	 * CouponFetcher host is set before any coupon fetch runs.
	 */
	private void initSomeConfig() {
		initWebHandler();
		ConfigManager.getInstance().setEnabled(true);
		CouponFetcher.instance.listener = new ActionCallback(this);
		checkTabBarSetting();
		initBackView();
	}

	@Override
	public void onExit() {
		super.onExit();

		// Stops the SkyProcessor plugins when the main screen exits.
		SkyProcessor.getInstance().terminatePlugins();
	}

	/**
	 * Because this returns false, the welcome fragment's finish always goes straight to
	 * startActivityFinish and never to the guide.
	 */
	private boolean isNeedUserGuide() {
		return false;
	}

	/**
	 * A missing extra gives a null type, so nothing happens; the PUSH value has no branch here.
	 */
	private void forward(Intent intent) {
		ForwardType type = (ForwardType) intent.getSerializableExtra(KEY_FORWARD_TYPE);

		if (type == ForwardType.SHARE) {
			fromWeixin(intent);
		}
	}

	// 从微信分享而来的逻辑
	private void fromWeixin(Intent intent) {
		// The share code is passed on to F5Activity as key_wind_code; an empty or absent code
		// leaves the current screen unchanged.
		String windCode = intent.getStringExtra("windCode");
		if (!TextUtils.isEmpty(windCode)) {
			Intent newIntent = new Intent(this, F5Activity.class);
			newIntent.putExtra("key_wind_code", windCode);
			startActivity(newIntent);
		}
	}

	/**
	 * For a LinearLayout tab, the children are marked rather than the layout itself. lastTab is
	 * recorded even when deselecting, so callers deselect lastTab first and then select the new
	 * view, leaving lastTab pointing at the selected one.
	 */
	private void changeSelect(View view, boolean selected) {
		if(view instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) view;
			int childCount = linearLayout.getChildCount();
			for (int i = 0; i < childCount; i ++) {
				linearLayout.getChildAt(i).setSelected(selected);
			}
		} else {
			view.setSelected(selected);
		}

		lastTab = view;
	}

	/**
	 * Switches tabs on the custom cup toolbar path. Unlike changeTab it checks neither login nor
	 * tab config and does not move the toolBar selection. An unknown tag shows nothing but still
	 * clears the privacy flag.
	 */
	public void changeToolbar(int tag) {
		setIsPrivacyIndex(tag == TAG_ASSETS);
		switch (tag) {
		case TAG_RECOMMEND:
			showRecommend();
			break;
		case TAG_FIND:
			showFind();
			break;
		case TAG_OPTIONAL:
			showOptional();
			break;
		case TAG_PRODUCTCENTER:
			showProduct();
			break;
		case TAG_MORE:
			showMore();
			break;
		case TAG_EUROPEAN:
			showEuropeCup();
			break;
		case TAG_ASSETS:
			showAssets();
			break;
		case TAG_WELCOME:
			showWelcome();
			break;
		}


		// The assets fragment is shown first and the unlock screen is started over it;
		// showUnlockPage decides which unlock screen, if any, is opened.
		if (tag == TAG_ASSETS && !UserSession.getInstance().unlocked) {
			showUnlockPage();
		}
	}

	private void showRecommend() {
		showRecommend(false);
	}

	/**
	 * refresh applies only to a fragment that already exists; a newly created fragment is not
	 * refreshed.
	 */
	private void showRecommend(boolean refresh) {
		if (null == mRecommendFragement) {
			mRecommendFragement = new RecommendFragment();
		} else if (refresh) {
			mRecommendFragement.refresh();
		}

		if (isShowEuropeCup) {
			// The cup toolbar is brought to the front so it stays drawn above the fragment
			// container once the fragment is shown.
			if (toolBarEuCup != null && toolBarEuCup.getVisibility() != View.VISIBLE) {
				toolBarEuCup.setVisibility(View.VISIBLE);
				toolBarEuCup.bringToFront();
			}
		}

		showFragments(mRecommendFragement);
	}

	/**
	 * As with every tab, the fragment is created once and kept in its field, so showFragments
	 * finds the same instance in listFragments later and only shows it again.
	 */
	private void showFind() {
		if (null == mFindFragment) {
			mFindFragment = new FindFragment();
		}

		showFragments(mFindFragment);
	}

	private void showOptional() {
		if (null == attentionFragment) {
			attentionFragment = new AttentionFragment();
		}

		showFragments(attentionFragment);
	}

	private void showProduct() {
		if (null == mProduct4Fragment) {
			mProduct4Fragment = new Product4Fragment();
		}

		showFragments(mProduct4Fragment);
	}

	private void showMore() {
		if (null == mMoreFragment) {
			mMoreFragment = new MoreFragment();
		}

		showFragments(mMoreFragment);
	}

	private void showEuropeCup() {
		if (null == mEuropeanCupFragment) {
			mEuropeanCupFragment = new EuropeanCupFragment();
		}

		showFragments(mEuropeanCupFragment);
	}

	private void showAssets() {
		if (null == assetsWebTabFragment) {
			assetsWebTabFragment = new AssetsWebTabFragment();
		}

		showFragments(assetsWebTabFragment);
	}

	/**
	 * 展示更新
	 */
	private void checkClientUpdate() {
		// onResume calls this on every resume; the flag limits the upgrade query to once per
		// activity instance.
		if (!hasRequestUpdate) {
			hasRequestUpdate = true;
			doAppUpGradeCheck();
		}
	}

	public boolean hasRequestUpdate = false;

	public static final String KEY_LAST_SHOW_UPGRADE_TIME = "last_show_upgrade_time";
	/**
	 * 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which still fits in int arithmetic before being
	 * widened to long.
	 */
	public static final long SHOW_UPGRADE_CYCLE = 3 * 24 * 60 * 60 * 1000; // 有新版本提示弹框隔3天提示一次

	/**
	 * statusCode 0 is an optional upgrade, shown at most once per cycle, with "later" and "update"
	 * buttons. statusCode 1 is a forced upgrade, not cancelable and with only "update". Any other
	 * code shows nothing.
	 */
	private void showUpdateAlert(final Status bean) {
		//不强制更新 隔3天才提示一次
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		if (bean.statusCode == 0) {
			// With the default of 0, the first prompt always passes. If it was last shown at time
			// t, a check at t plus 2 days gives 172,800,000 < 259,200,000 and returns; at t plus 3
			// days the prompt shows again.
			long last = PreferenceStore.getInstance().prefs.getLong(KEY_LAST_SHOW_UPGRADE_TIME, 0);
			long now = System.currentTimeMillis();
			if (now - last < SHOW_UPGRADE_CYCLE) {
				return;
			}
			PreferenceStore helper = PreferenceStore.getInstance();
			// The time is saved before the dialog appears, so choosing "later" also starts a new
			// three-day wait.
			helper.editor.putLong(KEY_LAST_SHOW_UPGRADE_TIME, now);
			helper.editor.commit();

			AppHelper.trackUserAction("922400100008");
			dialog.build();
			dialog.setTitle("发现新版本");
			dialog.setMessage(bean.message, 3);
			dialog.setNegativeButton("稍后再说", null);
			dialog.setPositiveButton("立即更新", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils2.showToast("正在为您下载新版本，请稍候", Toast.LENGTH_SHORT);
					new ApkDownloadTask(UpgradeNotifier.instance, WDepositAppDelegate.this).execute(bean.url);
				}
			});
			dialog.show();
		} else if (bean.statusCode == 1) {
			AppHelper.trackUserAction("922400100008");
			dialog.build();
			dialog.setTitle("发现新版本");
			dialog.dialog.setCancelable(false);
			dialog.dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(bean.message, 3);
			dialog.setPositiveButton("立即更新", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils2.showToast("正在为您下载新版本，请稍候", Toast.LENGTH_SHORT);
					new ApkDownloadTask(UpgradeNotifier.instance, WDepositAppDelegate.this).execute(bean.url);
				}
			});
			dialog.show();
		}

	}

	/**
	 * 检查更新
	 */
	private void doAppUpGradeCheck() {
		// The result comes back on upGradeListener, possibly off the UI thread.
		UpgradeNotifier.instance.queryUpgradeInfo(SessionManager.client, upGradeListener);
	}

    /**
     * callback casts the result to Status and moves to the UI thread before building the dialog.
     * The error callbacks are empty, so a failed query shows no dialog.
     */
    public BaseRequestStateListener upGradeListener = new BaseRequestStateListener() {

		public void callback(Object result) {
			final Status bean = (Status) result;
			WDepositAppDelegate.this.runOnUiThread(new Runnable() {
				public void run() {
					showUpdateAlert(bean);
				}
			});

		}

		@Override
		public void error(String errorMsg, int code) {

		}

		public void error(String errorMsg) {
		}

		public void preRequest() {
		}

		public void postRequest() {
		}
	};

	/**
	 * @Description 会话超时，弹出登录对话框 ，登录跳转
	 */
	private void showReloginDialog() {
		// Returns early so repeated timeouts do not stack a second relogin dialog over a visible
		// one.
		if (mSessionTimeoutDialog != null && mSessionTimeoutDialog.isShowing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(R.string.session_connect_faild);
		builder.setPositiveButton(R.string.time_out_relogin, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(WDepositAppDelegate.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.time_out_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mSessionTimeoutDialog = builder.create();
		mSessionTimeoutDialog.setCanceledOnTouchOutside(false);
		mSessionTimeoutDialog.show();
	}

	/**
	 * Reads the skip_data extra of the launching intent, parses it into an operate map and
	 * dispatches it. The WebDelegate here is built without webEventHandler, unlike the one in
	 * handlePush.
	 */
	private void checkJump() {
		String jump = getIntent().getStringExtra("skip_data");
		if (!TextUtils.isEmpty(jump)) {
			HashMap<String, String> operate = WebInjectInterface.parseOperateMap(jump);
			WebDelegate delegate = new WebDelegate(this);
			delegate.onReceivedWebEvent(operate);
		}
	}

	/**
	 * Decides whether to show the rating prompt from a per-day open history. The first call stores
	 * today as the first-login date. Later calls keep only records less than four days old, add
	 * today if it is missing, count the opened days, and return true when the count is exactly 3
	 * and the prompt has not yet been shown. Example: opens on day 1, day 2 and day 3 give spans
	 * 2, 1 and 0, a count of 3, and a prompt on day 3.
	 */
	private boolean isShowComment() {
		boolean isShow = PreferenceStore.getInstance().prefs.getBoolean(KEY_HAS_OPEN_DIALOG, false);
		String firstTime = PreferenceStore.getInstance().prefs.getString(KEY_FIRST_LOGIN_TIME, "");
		String nowDate = DateUtil.formatDate(Calendar.getInstance(), "yyyy-MM-dd");
		// The stored value is cast to a record list; nothing stored yields null, which is replaced
		// by an empty list.
		List<OpenAppRecord> listObj = (List<OpenAppRecord>) DepositDB.getInstance().queryHistoryValue2(FIRST_TYPE, SECOND_TYPE, "record");
		boolean hasNow = false;
		OpenAppRecord historyRecord = new OpenAppRecord();
		historyRecord.date = nowDate;
		historyRecord.hasOpen = true;
		if (listObj == null) {
			listObj = new ArrayList<OpenAppRecord>(5);
		}
		// An empty first-login time marks the first call. Only today is recorded, and no prompt is
		// shown.
		if ("".equals(firstTime)) {
			PreferenceStore helper = PreferenceStore.getInstance();
			helper.editor.putString(KEY_FIRST_LOGIN_TIME, nowDate);
			helper.editor.commit();
			listObj.add(historyRecord);
			DepositDB.getInstance().saveHistoryValue(FIRST_TYPE, SECOND_TYPE, "record", listObj);
		} else {
			int count = 0;
			for (OpenAppRecord _historyRecord : listObj) {
				int span = DateUtils.daysBetween(_historyRecord.date, nowDate);
				if (span < 4) {
					if (nowDate.equals(_historyRecord.date)) {
						hasNow = true;
					}
					desList.add(_historyRecord);
				}
			}
			if (!hasNow) {
				desList.add(historyRecord);
			}
			for (int i = 0, len = desList.size(); i < len; i++) {
				OpenAppRecord _historyRecord = desList.get(i);
				if (_historyRecord.hasOpen) {
					count++;
				}
			}
			DepositDB.getInstance().saveHistoryValue(FIRST_TYPE, SECOND_TYPE, "record", desList);
			int spanBetweenFirstLoginDate2NowDate = DateUtils.daysBetween(firstTime, nowDate);
			// More than 30 days after the stored first login, the window restarts at today: the
			// shown flag is cleared, the history is emptied and no prompt is given this time.
			if (spanBetweenFirstLoginDate2NowDate > 30) {
				PreferenceStore helper = PreferenceStore.getInstance();
				helper.editor.putBoolean(KEY_HAS_OPEN_DIALOG, false);
				helper.editor.commit();
				PreferenceStore helper1 = PreferenceStore.getInstance();
				helper1.editor.putString(KEY_FIRST_LOGIN_TIME, nowDate);
				helper1.editor.commit();
				desList.clear();
				DepositDB.getInstance().saveHistoryValue(FIRST_TYPE, SECOND_TYPE, "record", desList);
				return false;
			}
			if (count == 3) {
				// Setting the flag limits the prompt to once per 30-day window.
				if (!isShow) {
					PreferenceStore helper = PreferenceStore.getInstance();
					helper.editor.putBoolean(KEY_HAS_OPEN_DIALOG, true);
					helper.editor.commit();
					return true;
				}
			}
		}
		return false;
	}

	// 展示评论弹出框
	private void checkComment() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) factory.inflate(R.layout.check_comment, null);
		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (AppConfig.screenWidth * 0.85f), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		mDialog.show();
		TextView rateTextView = (TextView) layout.findViewById(R.id.comment_guli);
		TextView feedbackTextView = (TextView) layout.findViewById(R.id.comment_jianyi);
		TextView cancelTextView = (TextView) layout.findViewById(R.id.comment_nothing);
		rateTextView.setOnClickListener(commentListener);
		feedbackTextView.setOnClickListener(commentListener);
		cancelTextView.setOnClickListener(commentListener);
	}

	/**
	 * Every button closes the dialog first. The rate button opens the app's market page only when
	 * some activity resolves the market URI, and otherwise shows a toast. The feedback button
	 * creates FeedbackMailer on first use. The remaining button only closes the dialog.
	 */
	public View.OnClickListener commentListener = new OnClickListener() {
		public void onClick(View v) {
			mDialog.cancel();
			if (v.getId() == R.id.comment_guli) {
				Uri uri = Uri.parse("market://details?id=" + WDepositAppDelegate.this.getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				PackageManager pm = WDepositAppDelegate.this.getPackageManager();
				List<ResolveInfo> resolveInfos = pm.queryIntentActivities(it, PackageManager.GET_INTENT_FILTERS);
				boolean isInstalled = (resolveInfos != null && resolveInfos.size() > 0);
				if (isInstalled) {
					startActivity(it);
				} else { // 未安装应用市场
					AppUtils2.showToast("当前设备未安装应用市场",Toast.LENGTH_SHORT);
				}
			} else if (v.getId() == R.id.comment_jianyi) {
				if(mUserCenterManager == null) {
					mUserCenterManager = new FeedbackMailer();
				}
				mUserCenterManager.sendFeedback(WDepositAppDelegate.this);
			}
		}

	};

	/**
	 * On a re-login or while logged out, any coupon or progress dialog is closed first. The intent
	 * is then handled in order: session timeout, action tab switch, share forward, deep link, web
	 * jump, jump tab, push message, relogin flag and open guide.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		boolean isGestureReLogin = intent.getBooleanExtra(KEY_GESTURE_PWD_RE_LOGIN, false);
		boolean isInLogining = SessionManager.getInstance().isLoggedOut();
		if (isGestureReLogin || isInLogining) {
			if(latestAcquireCouponDialog != null && latestAcquireCouponDialog.isShowing()) {
				latestAcquireCouponDialog.dismiss();
			}
		}

		checkSessionTimeout();
		switchTab(intent);
		forward(intent);
		jumpToF5Directry(intent);
		jumpToF5FromWeb(intent);
		// Marking the intent makes jumpToTargetTab call changeTab with refresh set, so a reused
		// home fragment reloads.
		intent.putExtra("refresh",true);
		jumpToTargetTab(intent);
		handlePush(intent);

		boolean isRelogin = intent.getBooleanExtra("flag_relogin", false);
		// flag_relogin is acted on only while a user is logged in.
		if (!isNeedJump2Login() && isRelogin) {
			doSessionTimeOut();
		}

		boolean open = intent.getBooleanExtra("KEY_USER_LOGIN_TO_OPEN_GUIDE", false);
		toOpenGuide(open);

		if (isGestureReLogin) {
			startActivity(new Intent(this, CheckLoginActivity.class));
		}
	}

	private boolean isNeedJump2Login() {
		return !SessionManager.getInstance().isLoggedIn();
	}

	/**
	 * Binds DownloadService and registers a download callback whose methods are empty. Any failure
	 * while registering is swallowed. The connection object is not kept in a field.
	 */
	public void initService() {
		ServiceConnection conn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				IGetDownloadData mService = IGetDownloadData.Stub.asInterface(service);
				try {
					mService.regester(new IDownloadCallback.Stub() {

						@Override
						public void update(int percent) {
						}

						@Override
						public void basicTypes(int anInt, long aLong, boolean aBoolean,
											   float aFloat, double aDouble, String aString) {
						}
					});
				} catch (Exception e) {
				}

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

		};

		Intent service = new Intent(this, DownloadService.class);
		bindService(service, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * When key_web_jump is set, the product-center tab is marked as selected.
	 */
	public void jumpToF5FromWeb(Intent intent) {
		if (intent.getBooleanExtra("key_web_jump", false)) {
			String fundID = intent.getStringExtra("key_web_extra");
			webShell2ProductCenter(fundID);
		}
	}

	/**
	 * The body runs on the UI thread so it can be called from other threads. It changes only the
	 * tab highlight and does not show a fragment itself.
	 */
	public void webShell2ProductCenter(String fundID) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isShowEuropeCup) {
					if (lastTab != null) {
						changeSelect(lastTab, false);
					}
					changeSelect(findViewById(R.id.toolbar_product_layout), true);
				} else {
					toolBar.setSelectedIndexByTag(TAG_PRODUCTCENTER);
				}
			}
		});
	}

	public void jumpToTargetTab(Intent intent) {
		// Without a jump tab the home tab is shown, unless switchTab or jumpToF5FromWeb chose a tab.
		if (!intent.hasExtra(KEY_JUMP_TAB) && ("2".equals(intent.getStringExtra("action"))
				|| intent.getBooleanExtra("key_web_jump", false))) {
			return;
		}
		// Without a jump-tab extra the tag defaults to 0, the home tab.
		int tabTag = intent.getIntExtra(KEY_JUMP_TAB, 0);
		if(isShowEuropeCup) {
			changeToolbar(tabTag);
		} else {
			changeTab(tabTag, intent.getBooleanExtra("refresh",false));
		}
	}

	/**
	 * Action "2" opens the optional tab and "0" opens the home tab; any other value, or none,
	 * leaves the tab unchanged.
	 */
	public void switchTab(Intent intent) {
		String action = intent.getStringExtra("action");
		if ("2".equals(action)) {
			if(isShowEuropeCup) {
				changeToolbar(TAG_OPTIONAL);
			} else {
				changeTab(TAG_OPTIONAL);
			}

		}
		else if("0".equals(action)) {
			if(isShowEuropeCup) {
				changeToolbar(TAG_RECOMMEND);
			} else {
				changeTab(TAG_RECOMMEND);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 锁屏
		if (TAG_ASSETS == toolBar.getSelectedTag() && HomeKeyMonitor.getInstance(getApplicationContext()).homeKeyPressed && UnlockTimeoutChecker.isTimedOut(this)) {
			showUnlockPage();
		}

		checkClientUpdate();

		HomeKeyMonitor.getInstance(getApplicationContext()).onResume();
		// The inited flag is consumed here, so the background coupon fetch runs once for each time
		// the session sets it.
		if (SessionManager.getInstance().getInited()) {
			SessionManager.getInstance().setInited(false);
			// 待发放的，在后台申请
			getLatestCoupon();
		}
	}

	public View getBackView() {
		return null;
	}
    /**
     * After a login response, any operate string still held in actionURI is dispatched.
     */
    @Override
    public void onSkyLoginResp(int requestCode) {
        super.onSkyLoginResp(requestCode);
        // 登录，界面跳转
        doOnSkyOk(actionURI);
        WLog2.log(BaseApplication.applicationContext, WLog2.LogLevel.M_INFO, "main", "onSkyLoginResp.");
    }
	/**
	 * The code is stored before the connection check. If SkyProcessor is not connected, it stays
	 * pending in actionURI for onSkyLoginResp; once dispatched it is cleared. A null code clears
	 * any pending one.
	 */
	private void doOnSkyOk(String bizCode) {
		this.actionURI = bizCode;
		if (actionURI != null && SkyProcessor.getInstance().ensureConnected()) {
			// 跳接口，再跳页面
			HashMap<String, String> map = WebInjectInterface.parseOperateMap(bizCode);
			WebDelegate delegate = new WebDelegate(this);
			delegate.onReceivedWebEvent(map);
			actionURI = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);

		JalreVioProcessor.getInstance().closeShareSDK();
	}

	/**
	 * Sets the SessionManager ready flag that checkSessionTimeout later consumes, so the caller
	 * decides whether the main screen reports a timeout. NEW_TASK allows a launch from a
	 * non-activity context, and CLEAR_TOP removes activities above this one.
	 */
	public static void startActivity(Context context, boolean bSessionTimeout) {
		Intent intent = new Intent(context, WDepositAppDelegate.class);
		SessionManager.getInstance().setReady(bSessionTimeout);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void switch2Splash() {
		startActivity(new Intent(this, SplashActivity.class), -1);
	}

	/**
	 * The first call builds the progress dialog and moves upgradeStatus to 0. Later calls only
	 * update the percentage and check for completion. After the user taps restart (status 1),
	 * every further update is ignored. The dialog is stored in latestAcquireCouponDialog.
	 */
	private void showUpgradeProgress(int progress) {
		if(upgradeStatus == 1) {
			return;
		}

		if(upgradeStatus==0) {
			progressTextView.setText(String.valueOf(progress) + "%");
			circlePercentView.setPercentage(progress);
			checkUpgradeFinished(progress);
			return;
		}

		this.upgradeStatus = 0;

		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) factory.inflate(R.layout.dialog_upgrade_progress, null);
		latestAcquireCouponDialog = new Dialog(this, R.style.AlertDialogStyle);
		latestAcquireCouponDialog.setContentView(layout);
		latestAcquireCouponDialog.setCancelable(false);
		latestAcquireCouponDialog.setCanceledOnTouchOutside(true);
		progressTextView = (TextView) layout.findViewById(R.id.progress_value);
		circlePercentView = (CirclePercentView) layout.findViewById(R.id.circle_percent_view);
		progressTextView.setText(String.valueOf(progress) + "%");
		circlePercentView.setPercentage(progress);

		upgradeBg = (RelativeLayout) layout.findViewById(R.id.upgrade_bg);
		downloadTip = (TextView) layout.findViewById(R.id.download_tip);
		restartAfterUpgrade = (TextView) layout.findViewById(R.id.restart_app);
		restartAfterUpgrade.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The status is set before switching to the splash screen so that progress updates
				// arriving later are dropped.
				upgradeStatus = 1;
				latestAcquireCouponDialog.dismiss();
				switch2Splash();
			}
		});

		latestAcquireCouponDialog.show();

		checkUpgradeFinished(progress);
	}

	/**
	 * At 100 percent or more, the dialog switches to its completed background, grows to 358 dp,
	 * changes the tip text and shows the restart button. Below 100 nothing changes.
	 */
	private void checkUpgradeFinished(int progress) {
		if(upgradeBg != null && restartAfterUpgrade != null) {
			if(progress >= 100) {
				upgradeBg.setBackgroundResource(R.drawable.upgrade_complete_bg);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) upgradeBg.getLayoutParams();
				layoutParams.height = dp2px(358);
				upgradeBg.setLayoutParams(layoutParams);
				if(downloadTip != null) {
					downloadTip.setText("已完成");
				}
				restartAfterUpgrade.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rounds to the nearest pixel; for example, 358 dp at density 3.0 gives (int)(1074 + 0.5) =
	 * 1074 px.
	 */
	private int dp2px(float dp) {
		float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * The coupon result may come back off the UI thread, so showing the dialog is posted to the UI
	 * thread.
	 */
	public void getLatestCoupon() {
		CouponFetcher.instance.fetchCoupon(new CouponFetcher.CouponCallback() {
			@Override
			public void onCouponReceived(final String result) {
				WDepositAppDelegate.this.runOnUiThread(new Runnable() {
					public void run() {
						showLatestAcquiredCoupon(result);
					}
				});
			}

		});
	}

	public void changeTab(int tag) {
		changeTab(tag, false);
	}

	/**
	 * checkLogin always returns false, so the early branch is not taken. Nothing happens, not even
	 * a change of highlight, until UserSession.tabConfig holds a config. TAG_EUROPEAN has no case
	 * here.
	 */
	public void changeTab(int tag, boolean refresh) {
		if (checkLogin(tag)) {
			toolBar.setSelectedIndex(toolBar.getSelectedIndex());
			return;
		}

		TabBarConfig tabBarConfig = UserSession.getInstance().tabConfig;
		if (tabBarConfig != null && tabBarConfig.config != null) {
			toolBar.setSelectedIndexByTag(tag);
			setIsPrivacyIndex(tag == TAG_ASSETS);
			switch (tag) {
				case TAG_RECOMMEND:
					showRecommend(refresh);
					break;
				case TAG_FIND:
					showFind();
					break;
				case TAG_OPTIONAL:
					showOptional();
					break;
				case TAG_PRODUCTCENTER:
					showProduct();
					break;
				case TAG_MORE:
					showMore();
					break;
				case TAG_ASSETS:
					showAssets();
					break;
				case TAG_WELCOME:
					showWelcome();
					break;
			}

			if (tag == TAG_ASSETS && !UserSession.getInstance().unlocked) {
				showUnlockPage();
			}
		}

	}

	/**
	 * A new welcome fragment is created on each call. showFragments removes it, rather than hiding
	 * it, when another tab replaces it, so it is never reused.
	 */
	private void showWelcome() {
		welcomeFragment = new WelcomeFragment();
		welcomeFragment.setOnWelcomeListener(new WelcomeFragment.OnWelcomeListener() {
			public void onFinish() {
				if (isNeedUserGuide()) {
					showGuide();
				} else {
					startActivityFinish();
				}
			}
		});
		showFragments(welcomeFragment);
	}

	private void showUnLockGestureActivity() {
		// Opens the gesture unlock screen with request code 3 only when the current account has
		// gestures turned on.
		if (AppHelper.isGestureOpen(this, AppHelper.getCurrentAccountId())) {
			startActivity(new Intent(this, GesturePwdUnLockActivity.class), 3);
		}
	}

	/**
	 * Does nothing while logged out. With gestures on, the session is marked locked and the
	 * gesture unlock screen opens. Otherwise the trade-password unlock opens only for an account
	 * with a masked certificate number and trade-password status 1; in any other case no screen
	 * opens and the unlocked flag is left as it was.
	 */
	private void showUnlockPage() {
		if(SessionManager.getInstance().isLoggedOut()) return;
		if(AppHelper.isGestureOpen(this,
                AppHelper.getCurrentAccountId())) {
        	UserSession.getInstance().unlocked = false;
			startActivity(new Intent(this, GesturePwdUnLockActivity.class), 3);
		} else {
			UserAccountInfo accountInfo = SessionManager.getInstance().userInfo.getUserAccount();
			if(accountInfo != null && !TextUtils.isEmpty(accountInfo.getCertificateNoMask())) {
				if(accountInfo.getTradePWStatus() == 1) {
					startActivity(new Intent(this, TradePwdUnlockActivity.class), 3);
				}
			}
		}
    }

	/**
	 * Opens the gesture setup dialog when the user has no stored gesture password or has gestures
	 * turned off.
	 */
	public void checkCurrentUserGesturePwd(String userId) {
		String gesturePwd = AppHelper.getPwdGestureLock(this, String.valueOf(userId));
		boolean guideStatus = AppHelper.isGestureOpen(this, String.valueOf(userId));
		if (TextUtils.isEmpty(gesturePwd) || !guideStatus) {
			startActivity(new Intent(this, GesturePwdDialogActivity.class), -1);
		}
	}

	private void toOpenGuide(boolean openGuide) {
		if (openGuide) {
			Intent intent = new Intent(this, TradePlatformActivity.class);
			intent.putExtra("key_operation", "openguide");
			startActivity(intent);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After a restore, the home tab is selected again.
		if(isShowEuropeCup) {
			changeToolbar(TAG_RECOMMEND);
		} else {
			changeTab(TAG_RECOMMEND);
		}

		boolean restoreFlag = Defaults.current.restoreFlag;
	}

	// 启动引导页
	private void showGuide() {
		// The result comes back in onActivityResult under REQ_GUIDE_CODE.
		Intent intent = new Intent();
		intent.setClass(this, GuideActivity.class);
		startActivityForResult(intent, REQ_GUIDE_CODE, 0);

	}

	// 引导页完成后更新引导图信息
	private void updateAPPInfo() {
		// Marks the app as started only when a user is present in the session.
		SharedPreferences sharedeEditor = getSharedPreferences("file_appinfo", MODE_PRIVATE);
		if(SessionManager.getInstance().userInfo != null) {
			SharedPreferences.Editor editor = sharedeEditor.edit();
			editor.putString("startTime", "started");
			editor.commit();
		}

	}

	/**
	 * The result is first passed to the fragment of the current tab, then this activity's own
	 * request codes are handled, and super runs last.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {


		if (isShowEuropeCup) {
			if (lastTab != null) {
				Object tag = lastTab.getTag();
				if(tag != null) {
					try {
						// Tab tags are parsed from the view tag; a missing match leaves the result
						// unforwarded, and a non-numeric tag is swallowed by the catch.
						int id = Integer.parseInt(String.valueOf(tag));
						if (id == TAG_RECOMMEND) {
							//首页 调用
							if (mRecommendFragement != null) {
								mRecommendFragement.onActivityResult(requestCode, resultCode, data);
							}
						} else if (id == TAG_OPTIONAL) {
							if (attentionFragment != null) {
								attentionFragment.onActivityResult(requestCode, resultCode, data);
							}
						} else if (id == TAG_PRODUCTCENTER) {
							if (mProduct4Fragment != null) {
								mProduct4Fragment.onActivityResult(
										requestCode, resultCode, data);
							}
						} else if (id == TAG_EUROPEAN) {
							if (mEuropeanCupFragment != null) {
								mEuropeanCupFragment.onActivityResult(
										requestCode, resultCode, data);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		} else {
			int index = toolBar.getSelectedIndex();
			int tag = toolBar.getSelectedTag();
			// Index 0 is the first toolbar item, which is the home tab when home is enabled in
			// initToolBar.
			if(index == 0 && mRecommendFragement != null) {
				mRecommendFragement.onActivityResult(requestCode, resultCode, data);
			} else if (tag == TAG_OPTIONAL && attentionFragment != null) {
				attentionFragment.onActivityResult(requestCode, resultCode, data);
			}
			else if (tag == TAG_PRODUCTCENTER && mProduct4Fragment !=null) {
				mProduct4Fragment.onActivityResult(requestCode, resultCode, data);
			} else if(tag == TAG_ASSETS && assetsWebTabFragment != null) {
				assetsWebTabFragment.onActivityResult(requestCode, resultCode, data);
			}
		}

		//登录
		if (requestCode == REQ_CODE_LOGIN && resultCode == RESULT_OK) {
			WLog2.log(BaseApplication.applicationContext, WLog2.LogLevel.M_INFO, "main", "startLocReport.");
		    startLocReport();
			if(isShowEuropeCup) {
				changeToolbar(TAG_OPTIONAL);
			} else {
				changeTab(TAG_OPTIONAL);
			}
		}
		//引导页面
		if (REQ_GUIDE_CODE == requestCode) {
			// Result 2001 from the guide closes the main screen. Any other result records the
			// start and runs the normal startup routing.
			if (resultCode == 2001)
			{
				finish();
			} else {
				updateAPPInfo();
                startActivityFinish();
            }
		}

		// A successful result for request code 5811 continues the purchase through the web event
		// handler.
		if(5811 == requestCode && RESULT_OK == resultCode) {
			if(webEventHandler != null) {
				webEventHandler.doPurchase();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public WebEventHandler getWebEventHandler() {
		return webEventHandler;
	}

	/**
	 * Runs the post-start work. Coupon fetching and the rating check come first, then the home tab
	 * is selected, and the launch intent is routed last so that its tab choice wins. It is called
	 * from onCreate, from the welcome fragment's finish and from the guide result.
	 */
	private void startActivityFinish() {
		if (SessionManager.getInstance().isCouponEnabled()) {
			// The receive-URL fetch runs on the thread pool only when SessionManager reports
			// coupons as enabled.
			ThreadPool.getInstance().execute(new ReceiveUrlFetcher(CouponFetcher.instance));
		}
		getLatestCoupon();
		if(isShowComment()) {
			AppHelper.trackUserAction("922400100007");
			checkComment();
		}

		if(isShowEuropeCup) {
			changeToolbar(TAG_RECOMMEND);
			if(toolBarEuCup != null) {
				toolBarEuCup.setVisibility(View.VISIBLE);
				toolBarEuCup.bringToFront();
			}
		} else {
			changeTab(TAG_RECOMMEND);
		}


		checkJump();
		forward(getIntent());
		jumpToF5Directry(getIntent());
		handlePush(getIntent());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Consumes the ready flag set by the static startActivity. When it is set, the screen pops to
	 * its root, shows the home tab and displays the connection-failure toast. Returns whether this
	 * was done.
	 */
	private boolean checkSessionTimeout() {
		boolean bReLogin = SessionManager.getInstance().isReady();
		boolean handled = false;
		if (bReLogin) {
			SessionManager.getInstance().setReady(false);
			popToRoot();
			if(isShowEuropeCup) {
				changeToolbar(TAG_RECOMMEND);
			} else {
				changeTab(TAG_RECOMMEND);
			}
			handled = true;
			Toast toast = Toast.makeText(this, R.string.session_connect_faild, Toast.LENGTH_LONG);
			toast.show();
		}
		return handled;
	}

	/**
	 * Reads the touched tab's tag under tab_tag_key. A touch on the already selected tab is
	 * ignored so the fragment is not re-shown.
	 */
	@Override
	public void mainTouchEvent(View view, MotionEvent event) {
		int tag = Integer.parseInt(view.getTag(tab_tag_key).toString());
		if(tag == toolBar.getSelectedTag()) {
			return;
		}

		if(isShowEuropeCup) {
			changeToolbar(tag);
		} else {
			changeTab(tag);
		}
	}

	/**
	 * Any open dialog held in latestAcquireCouponDialog is closed first. A new dialog is built
	 * only when the parsed coupon has both a value and a description. It cannot be cancelled, so
	 * the user must press close or send, and both save the coupon start time.
	 */
	public void showLatestAcquiredCoupon(String json) {
		if(latestAcquireCouponDialog != null && latestAcquireCouponDialog.isShowing()) {
			latestAcquireCouponDialog.dismiss();
		}

		final ComShareInfo shareInfo = JsonUtils.parseObject(json, ComShareInfo.class);
		if (shareInfo != null && !TextUtils.isEmpty(shareInfo.value)) {
			if(TextUtils.isEmpty(shareInfo.desc)){
				return;
			}
			LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout layout = (RelativeLayout) factory.inflate(R.layout.coupon_comm_dialog, null);
			latestAcquireCouponDialog = new Dialog(this, R.style.AlertDialogStyle);
			latestAcquireCouponDialog.setContentView(layout);
			latestAcquireCouponDialog.setCancelable(false);
			latestAcquireCouponDialog.setCanceledOnTouchOutside(false);
			((TextView) layout.findViewById(R.id.coupon_number)).setText(shareInfo.value);
			((TextView) layout.findViewById(R.id.coupon_remind)).setText(shareInfo.desc);
			layout.findViewById(R.id.coupon_close).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AppHelper.saveCouponStartTime(shareInfo);
					latestAcquireCouponDialog.dismiss();
				}
			});
			layout.findViewById(R.id.coupon_send).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AppHelper.saveCouponStartTime(shareInfo);
					latestAcquireCouponDialog.dismiss();
					startActivity(new Intent(WDepositAppDelegate.this, CouponActivity.class));
				}
			});
			latestAcquireCouponDialog.show();
		}
	}

	/**
	 * Shown at most once per install: the coupon_show preference defaults to true and is set to
	 * false right after the dialog appears. Nothing is shown when the cached URL is empty.
	 */
	public void showCoupon() {
		final String couponUrl = SessionManager.getInstance().cachedSessionId;
		if (!TextUtils.isEmpty(couponUrl) && getSharedPreferences("file_appinfo", MODE_PRIVATE).getBoolean("coupon_show", true)) {
			if (mCouponDialog != null && mCouponDialog.isShowing()) {
				mCouponDialog.dismiss();
			}
			LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout layout = (RelativeLayout) factory.inflate(R.layout.coupon_receive, null);
			mCouponDialog = new Dialog(this, R.style.AlertDialogStyle);
			mCouponDialog.setContentView(layout);
			AppHelper.trackUserAction("922601800002",new SkyUserAction.ParamItem("type","分享优惠券"));

			layout.findViewById(R.id.coupon_close).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mCouponDialog.dismiss();
				}
			});
			layout.findViewById(R.id.coupon_send).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mCouponDialog.dismiss();
					if (!TextUtils.isEmpty(couponUrl)) {
						Intent intent = new Intent(WDepositAppDelegate.this, WebViewActivity.class);
						intent.putExtra("url", couponUrl);
						startActivity(intent);
					}
				}
			});
			mCouponDialog.show();
			getSharedPreferences("file_appinfo", MODE_PRIVATE).edit().putBoolean("coupon_show", false).commit();
		}
	}

	/**
	 * Holds every fragment added to main_body. showFragments uses it to choose between showing and
	 * adding, and removes welcome fragments from it.
	 */
	public ArrayList<Fragment> listFragments = new ArrayList<Fragment>();

	// 已添加过的fragment直接显示，否则添加到main_body；欢迎页切走时移除
	public void showFragments(BaseFragment f) {
		// The current fragment is hidden, or removed if it is the welcome fragment. A known
		// fragment is then shown; an unknown one is added under its class name and recorded. The
		// transaction is committed before the new current fragment is recorded.
		FragmentTransaction fragmentTransaction = mFragMgr.beginTransaction();
		if (isEqual(f)) {
			if (getFragment() != null) {
				if (getFragment() instanceof WelcomeFragment) {
					fragmentTransaction.remove(getFragment());
					listFragments.remove(getFragment());
				} else {
					fragmentTransaction.hide(getFragment());
				}
			}
			fragmentTransaction.show(f);
		} else {
			if (getFragment() != null) {
				if (getFragment() instanceof WelcomeFragment) {
					fragmentTransaction.remove(getFragment());
					listFragments.remove(getFragment());
				} else {
					fragmentTransaction.hide(getFragment());
				}
			}

			fragmentTransaction.add(R.id.main_body, f, f.getClass().getSimpleName());
			listFragments.add(f);
		}


		fragmentTransaction.commit();
		setFragment(f);
	}

	/**
	 * Compares by reference, so only the very instance that was added counts as present.
	 */
	public boolean isEqual(Fragment f) {
		Iterator<Fragment> it = listFragments.iterator();
		while (it.hasNext()) {
			Fragment mFragment = it.next();
			if (f == mFragment)
				return true;
		}

		return false;
	}

	public void switchPreLogin(boolean isSessionOutTime) {
		System.currentTimeMillis();
		Intent intent = new Intent(this, LoginActivity.class);
		// Tells LoginActivity whether it is opened because the session timed out.
		intent.putExtra("sessionOutTime", isSessionOutTime);
		startActivity(intent, -1);
	}

	/**
	 * Does nothing while logged out. Otherwise the session id is cleared before the login screen
	 * opens, so the old session is not reused.
	 */
	public void doSessionTimeOut() {
		UserInfo userInfo = SessionManager.getInstance().userInfo;
		if(SessionManager.getInstance().isLoggedOut()) {
            return ;
        }
		if (userInfo != null) {
			userInfo.sessionId = null;
		}
		switchPreLogin(true);
	}

	/**
	 * Logs the raw push extra, parses it as PushInfo JSON and dispatches its MsgTag as an operate
	 * map. An empty message, a failed parse or an empty tag ends without any action.
	 */
	private void handlePush(Intent aIntent) {
		String msg = aIntent.getStringExtra("push_message");
		PushInit.writeDebugFileLog(" WDepositAppDelegate.handlePush - " + (msg == null ? "null" : msg));
		if (TextUtils.isEmpty(msg)) {
			return;
		}

		PushInfo pushInfo = JsonUtils.parseObject(msg, PushInfo.class);
		if (pushInfo == null || TextUtils.isEmpty(pushInfo.MsgTag)) {
			return;
		}

		HashMap<String, String> map = WebInjectInterface.parseOperateMap(pushInfo.MsgTag);
		WebDelegate delegate = new WebDelegate(this, webEventHandler);
		delegate.onReceivedWebEvent(map);
	}

	/**
	 * Takes the operate string from the URI's action query parameter, or else from its authority
	 * decoded twice. For example, an authority of "a%253Db" decodes to "a%3Db" and then to "a=b".
	 * A non-empty result goes to doOnSkyOk; any exception here is swallowed.
	 */
	private void jumpToF5Directry(Intent intent) {
		Uri uri = null;
		String fundPush = "";
		if(intent != null) {
			uri = intent.getData();
			if (null != uri) {
				fundPush = uri.getQueryParameter("action");
			}
		}


		try {
			if (TextUtils.isEmpty(fundPush)) {
				String host = uri.getAuthority();
				if(!TextUtils.isEmpty(host)) {
					String decode = URLDecoder.decode(host, "UTF-8");
					fundPush = URLDecoder.decode(decode, "UTF-8");
				}

			}
			if (!TextUtils.isEmpty(fundPush)) {
				doOnSkyOk(fundPush);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On a back or escape press, an open custom keyboard is closed and super is skipped, so
		// the press does not leave the screen. If the cup page's web view can go back, it steps
		// back instead. Otherwise normal handling applies.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (UIKeyBoard.getKeyBoard().isShownKeyBorad) {
				UIKeyBoard.getKeyBoard().closeMyKeyBoard();
				return false;
			} else {
				if (null != mEuropeanCupFragment && mEuropeanCupFragment.isVisible()) {
					boolean isConsume = false;
					if(null != mEuropeanCupFragment.mShellWebView && mEuropeanCupFragment.mShellWebView.canGoBack()) {
						mEuropeanCupFragment.mShellWebView.goBack();
						isConsume = true;
					}

					if(isConsume) {
						return true;
					}
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Sets the default back and home models in AppConfig. Icons are screenHeight / 11 * 7 / 10 in
	 * integer steps; for example, 1920 gives 174, then 1218, then 121 px.
	 */
	private void initBackView() {
		AppConfig.defaultBackText = new TextViewModel("", -855310, -855310, 15, 1);
		AppConfig.defaultBackText.margin_left=6;
		AppConfig.defaultBackImage = new ImageViewModel(R.drawable.back_btn, R.drawable.back_btn_click, AppConfig.screenHeight / 11 * 7 / 10, AppConfig.screenHeight / 11 * 7 / 10);
		AppConfig.homeModel = new TextViewModel("", Color.WHITE, -855310, 15, 1);
		AppConfig.homeImage = new ImageViewModel(R.drawable.web_close, R.drawable.web_close, AppConfig.screenHeight / 11 * 7 / 10, AppConfig.screenHeight / 11 * 7 / 10);

	}
	/**
	 * Adds the cup toolbar to the root layout, pinned to the bottom at 60 dp. It stays invisible
	 * until the home tab shows it, and its click listeners are wired in register.
	 */
	private void initEuropeCupToolbar() {
		RelativeLayout mRootView = (RelativeLayout) findViewById(R.id.layout);
		toolBarEuCup = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.tool_bar_for_eroup_cup, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.height = DensityUtil.dp2px(60);
		mRootView.addView(toolBarEuCup
				, layoutParams);
		toolBarEuCup.setVisibility(View.INVISIBLE);
		register();
	}
	/**
	 * Wires all five cup-toolbar items to clickListener and marks the home item as the selected
	 * one.
	 */
	private void register() {

		findViewById(R.id.toolbar_home_layout).setOnClickListener(clickListener);
		findViewById(R.id.toolbar_product_layout).setOnClickListener(clickListener);
		findViewById(R.id.toolbar_asset_layout).setOnClickListener(clickListener);
		findViewById(R.id.toolbar_more_layout).setOnClickListener(clickListener);
		findViewById(R.id.toolbar_cup).setOnClickListener(clickListener);
		if (lastTab != null) {
			changeSelect(lastTab, false);
		}

		changeSelect(findViewById(R.id.toolbar_home_layout), true);
	}

	/**
	 * The previous tab is deselected before the clicked view is selected, which leaves lastTab on
	 * the clicked view. Each layout id is then mapped to a tag for changeToolbar.
	 */
	public View.OnClickListener clickListener  = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if(lastTab != null) {
				changeSelect(lastTab, false);
			}
			changeSelect(v, true);
			if (R.id.toolbar_home_layout == id) {
				changeToolbar(TAG_RECOMMEND);
			} else if (R.id.toolbar_product_layout == id) {
				changeToolbar(TAG_PRODUCTCENTER);
			} else if (R.id.toolbar_asset_layout == id) {
				changeToolbar(TAG_OPTIONAL);
			} else if (R.id.toolbar_more_layout == id) {
				changeToolbar(TAG_ASSETS);
			} else if (R.id.toolbar_cup == id) {
				changeToolbar(TAG_EUROPEAN);
			}
		}
	};
	private void initWebHandler() {
		// Created once per activity; handlePush and the purchase result both use this instance.
		if(webEventHandler == null) {
			webEventHandler = new WebEventHandler(this);
		}
	}

	/**
	 * Always false, so changeTab never blocks a switch for login.
	 */
	private boolean checkLogin(int index) {
		return false;
	}

	/**
	 * Builds the tab config with home, info, optional and trade on and find and bbs off. The
	 * file_appinfo preferences may turn find and bbs on. The config is stored in UserSession for
	 * changeTab and then used to fill the toolbar.
	 */
	private void checkTabBarSetting(){
		isShowEuropeCup = false;
		if(isShowEuropeCup) {
			initEuropeCupToolbar();
		} else {
			TabBarConfig tabBarConfig = new TabBarConfig();
			if (tabBarConfig.config==null) {
				tabBarConfig.config = new TabBarItems();
				tabBarConfig.config.home = "1";
				tabBarConfig.config.info = "1";
				tabBarConfig.config.find = "0";
				tabBarConfig.config.bbs = "0";
				tabBarConfig.config.optional = "1";
				tabBarConfig.config.trade = "1";
			}
			boolean bbsVisible = getSharedPreferences("file_appinfo", MODE_PRIVATE).getBoolean("bbs_tab_visible", false);
			boolean findVisible = getSharedPreferences("file_appinfo", MODE_PRIVATE).getBoolean("find_tab_visible", false);
			if(bbsVisible == true) {
				tabBarConfig.config.bbs = "1";
			}
			if(findVisible== true) {
				tabBarConfig.config.find = "1";
			}
			UserSession.getInstance().tabConfig=tabBarConfig;
			initToolBar(tabBarConfig);
		}
		MainUIActivity.setExit(true);
	}
	/**
	 * Fills four lists in step, where entry i of each describes one tab, in a fixed order: home,
	 * find, info, optional, trade. The bbs flag adds no item. With the defaults the tags are [0,
	 * 4, 2, 7]; with find on they are [0, 1, 4, 2, 7].
	 */
	private void initToolBar(TabBarConfig tabBarConfig){
		if (tabBarConfig.config==null)
			return;

		List<Integer> icons = new ArrayList<Integer>();
		List<Integer> sel_icons = new ArrayList<Integer>();
		List<String> textList = new ArrayList<String>();
		List<Integer> tags = new ArrayList<Integer>();
		if ("1".equals(tabBarConfig.config.home)) {
			icons.add(R.drawable.toolbar_home_new);
			sel_icons.add(R.drawable.toolbar_home_click_new);
			textList.add(getString(R.string.toolbar_home_page));
			tags.add(TAG_RECOMMEND);
		}
		if ("1".equals(tabBarConfig.config.find)) {
			icons.add(R.drawable.toolbar_find);
			sel_icons.add(R.drawable.toolbar_find_click);
			textList.add(getString(R.string.toolbar_find));
			tags.add(TAG_FIND);
		}
		if ("1".equals(tabBarConfig.config.info)) {
			icons.add(R.drawable.toolbar_info_new);
			sel_icons.add(R.drawable.toolbar_info_click_new);
			textList.add(getString(R.string.toolbar_info));
			tags.add(TAG_PRODUCTCENTER);
		}
		if ("1".equals(tabBarConfig.config.optional)) {
			icons.add(R.drawable.toolbar_trade_new);
			sel_icons.add(R.drawable.toolbar_trade_click_new);
			textList.add(getString(R.string.toolbar_optional));
			tags.add(TAG_OPTIONAL);
		}

		if("1".equals(tabBarConfig.config.trade)) {
			icons.add(R.drawable.toolbar_wode);
			sel_icons.add(R.drawable.toolbar_wode_click);
			textList.add(getString(R.string.toolbar_trade));
			tags.add(TAG_ASSETS);
		}

		toolBar.setFocusColor(Color.parseColor("#FAA52E"),Color.parseColor("#999999"),1);
		toolBar.addItem(textList, icons, sel_icons, tags, this);
		toolBar.setBG(R.drawable.tabbar_normal_background);
		// The first item is selected by index, so it is the home tab whenever home is enabled.
		toolBar.setSelectedIndex(0);
	}
}
