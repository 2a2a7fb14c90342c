package base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.db.CommDao;
import com.selmetix.init.config.CommonValue;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.SkyProcessor;

import app.core.BaseFragment;
import app.core.SafeHandler;
import app.core.AppConfig;

import app.config.ScreenController;
import app.config.ScreenMetricsHelper;

import app.bootstrap.WindApp;

import app.sky2.SocketConnectionManager;
import app.sky2.status.NetStatusDispatcher;
import app.sky2.status.NetStatusListener;
import app.sky2.network.NetworkStatus;

import app.util.AppUtils2;
import com.selmetix.log.log1.LogHelper;

import java.util.List;

import ui.LoadingDialog;
import ui.UIAlertView;
import ui.UINavigationBar;
import ui.UIProgressBar;

import wind.deposit.R;

/**
 * Base for screens whose own layout lives inside mainBody of base_layout, under a shared
 * navigation bar. Handler traffic goes through SafeHandler, and network status callbacks are
 * received only while the activity is resumed.
 */
public class BaseActivity extends RootWindActivity implements UINavigationBar.OnBackListener, SafeHandler.MessageListener {

	public static final int ANIMATION_LEFT_RIGHT = 0;
	public static final int ANIMATION_TOP_BOTTOM = 1;
	public static final int ANIMATION_RIGHT_LEFT = 2;
	public static final int ANIMATION_BOTTOM_TOP = 3;//自下而上
	public static final int NO_ANIMATION = -1;

	public static final String ANIMATION_TYPE = "activity_animation_type";

	@Deprecated
	public static List mlist;

	// Frameworks
	public FragmentManager mFragMgr;
	private BaseFragment fragment;

	// UI Controls
	public ViewGroup mainBody;
	public UINavigationBar navigationBar;

	private RelativeLayout relativeLayout;
	private LoadingDialog mProgressDialog;
	private TextView mProgressTxt;
	private UIProgressBar progressBar;

	private UIAlertView uiAlertView;

	// 生命周期临时变量
	private static boolean isActive = true;// Activity是否活

	public int windowID;

	private NetStatusListener netStatusListener = new NetStatusListener() {
		@Override
		public void onSkyLoginResp(int status) {
			BaseActivity.this.onSkyLoginResp(status);
		}

		@Override
		public void onSkyStatusChange(int status, String msg) {
			BaseActivity.this.onSkyStatusChange(status, msg);
		}

		@Override
		public void onSpeedStatusChange(int status, String msg) {
			BaseActivity.this.onSpeedStatusChange(status, msg);
		}

		@Override
		public void onCosmosStatusChange(int status, String msg) {
			NetStatusDispatcher.onCosmosStatusChange(this, status, msg);
		}

		@Override
		public void onImSkyStatusChange(int status, String msg) {
			NetStatusDispatcher.onImSkyStatusChange(this, status, msg);
		}

		@Override
		public boolean onInterruptFirstLoginCall(boolean needShowLoading, int reason) {
			return NetStatusDispatcher.onInterruptFirstLoginCall(this, needShowLoading, reason);
		}

		@Override
		public void onNetWorKStatusChange(NetworkStatus status, int changeType, int netType) {
			NetStatusDispatcher.onNetWorKStatusChange(this, status, changeType, netType);
		}

		@Override
		public void onSkySiteChanged(SkyServerBlock oldServer, SkyServerBlock newServer) {
			NetStatusDispatcher.onSkySiteChanged(this, oldServer, newServer);
		}

	};

	private CommonValue.StyleType mCurrentStyle = CommonValue.defaultStyle;

	/**
	 * Must run before a subclass sets content, because both setContentView overrides write into
	 * mainBody, which is null until this method has run.
	 */
	private void init() {

		// Uses the superclass version, since this class's override would inflate into a mainBody
		// that does not exist yet.
		super.setContentView(R.layout.base_layout);

		this.relativeLayout = (RelativeLayout) this.findViewById(R.id.layout);

		this.navigationBar = (UINavigationBar) this.findViewById(R.id.navigationBar);

		this.mainBody = (ViewGroup) this.findViewById(R.id.main_body);

		// The bar starts visible; subclasses hide it after onCreate if needed.
		this.hideNavigationBar(false);

		if (AppUtils2.isFirstTheme()) {
			this.navigationBar.setBackGroundColor(getResources().getColor(R.color.windstock_toolbar_bg));
		} else if (AppUtils2.isSecondTheme()) {
			if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK) {
				this.navigationBar.setBackGroundColor(getResources().getColor(R.color.windstock_toolbar_bg));
			} else {
				this.navigationBar.setBackGroundColor(getResources().getColor(R.color.red_bg_for_stock));
			}
		}

		this.navigationBar.setDefaultBack(this.getBackView());

		ActivityManager actMan = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the top task is queried. When it holds more than four activities and the
		// orientation is portrait (value 1), a home button is added to the bar.
		List<ActivityManager.RunningTaskInfo> taskInfo = actMan.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() != 0) {
			int count = taskInfo.get(0).numActivities;
			if (count > 4 && getResources().getConfiguration().orientation == 1) {
				this.navigationBar.setDefaultHome();
			}
		}

		this.navigationBar.setOnBackListener(this);
	}

	@Deprecated()
	public static void setObjList(List list) {
		mlist = list;
	}

	@Deprecated()
	public void setObj(Object obj) {
	}

	public void closeProgressBar() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressBar != null) {
						progressBar.closeProgress();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void defaultFinish() {
		super.finish();
	}

	@Override
	public void finish() {
		// Reads the type that startActivityForResult stored in the launching intent. A missing
		// extra gives 0, which is ANIMATION_LEFT_RIGHT.
		int type = this.getIntent().getIntExtra(BaseActivity.ANIMATION_TYPE, 0);
		// overridePendingTransition is called after super.finish() so it applies to this closing
		// transition.
		super.finish();
		if (type == BaseActivity.ANIMATION_LEFT_RIGHT) {
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (type == BaseActivity.ANIMATION_TOP_BOTTOM) {
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
		} else if (type == BaseActivity.ANIMATION_RIGHT_LEFT) {
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (type == BaseActivity.ANIMATION_BOTTOM_TOP) {
			this.overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
		}
	}

	public View getBackView() {
		return null;
	}

	public View getContentView() {
		return this.mainBody.getChildAt(0);
	}

	public BaseFragment getFragment() {
		return fragment;
	}

	public void getHelpView(int resId, String tag) {
		// The overlay is shown once per tag. The "SPEN_HELP_RES" + tag key is set to "1" on
		// display, not on dismissal.
		if ("1".equals(CommDao.getInstance(this).getValueByKey("SPEN_HELP_RES" + tag))) {
			return;
		}
		ImageView view = new ImageView(this);
		view.setBackgroundResource(resId);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.relativeLayout.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes whatever view is last in relativeLayout when tapped. That is the overlay
				// only if nothing was added after it.
				BaseActivity.this.relativeLayout.removeViewAt(BaseActivity.this.relativeLayout.getChildCount() - 1);
			}
		});
		CommDao.getInstance(this).updateKeyValue("SPEN_HELP_RES" + tag, "1");
	}

	@Override
	public ViewGroup getMainBodyView() {
		return mainBody;
	}

	@Deprecated()
	public List getObjList() {
		return mlist;
	}

	public boolean hasMessages(int what) {
		return SafeHandler.getInstance(this).handler.hasMessages(what);
	}

	public void hideNavigationBar(boolean ishide) {
		if (ishide) {
			navigationBar.setVisibility(View.GONE);
		} else {
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	// hideprogress
	public void hideProgressMum() {
		// Nothing to dismiss if showProgressMum never created the dialog.
		if (this.mProgressDialog == null) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			public void run() {

				if (BaseActivity.this.mProgressDialog.isShowing()) {
					BaseActivity.this.mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view there is no window token to hide the keyboard from.
			if (getCurrentFocus() == null) return;
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public Message obtainMessage(int what) {
		return SafeHandler.getInstance(this).handler.obtainMessage(what);
	}

	@Override
	public void onBack() {
		this.hideSoftInput();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenMetricsHelper.initScreenInfo(this);

		AppConfig.screenWidth = ScreenMetricsHelper.screenWidthPx;
		AppConfig.screenHeight = ScreenMetricsHelper.screenHeightPx;

		final int currentVersion = Build.VERSION.SDK_INT;
		// Both checks are strict. The title is removed only above API 23, and portrait is forced
		// only above API 26. requestWindowFeature has to come before init, which sets the content
		// view.
		if (currentVersion > Build.VERSION_CODES.M) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (currentVersion > Build.VERSION_CODES.O) {
			ScreenUtils.setPortrait(this);
		}

		this.init();

		this.mFragMgr = this.getSupportFragmentManager();
	}

	@Override
	public void onDestroy() {
		// hideProgressMum only posts the dismissal to the UI thread. The navigation bar is
		// disposed and cleared right away.
		super.onDestroy();
		hideProgressMum();
		closeProgressBar();
		if (navigationBar != null) {
			navigationBar.dispose();
			navigationBar = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back goes through onBack, so an onBack override covers both the bar and the
		// key. Returning true stops the default handling from finishing a second time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with addListener in onResume so that only the foreground activity receives status
		// callbacks.
		SocketConnectionManager.Holder.instance.removeListener(netStatusListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 根据当前风格刷新界面
		this.setStyle();

		SocketConnectionManager.Holder.instance.addListener(netStatusListener);
		// Asks for the connection to be woken on every resume.
		SkyProcessor.getInstance().awakeConnect();
	}


	/**
	 * 记录连接状态变化
	 */
	public void onSkyStatusChange(int status, String msg) {
			ScreenController sc = WindApp.getInstance().config;
			// Logs only when the config exists and is active. A status outside the listed cases
			// logs an empty text.
			if (null != sc && sc.isActive()) {
				String m = "";
				switch (status) {
					case -1003:
						m = "connecting..";
						break;
					case -100:
						m = "unknow";
						break;
					case -1:
						m = "disConnect";
						break;
					case -2:
						m = "net Error";
						break;
					case 0:
						m = "connect ok!";
						break;
				}
				LogHelper.println("onSkyStatusChange - " + m, 0);
			}
	}

	public void onSkyLoginResp(int status) {
	}

	/**
	 * 有些界面不需要更新
	 */
	public boolean isNeedResumeSpeed() {
		return true;
	}

	public void onSpeedStatusChange(int status, String msg) {
	}

	@Override
	public void onExit() {
	}

	// ==================公共方法===================
	/**
	 * 开启一个进度条
	 */
	public void openProgressBar(final boolean cancelTouchOut) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				// Created on first use and reused afterwards. Outside-touch cancel is applied
				// again on every open.
				if (progressBar == null) {
					progressBar = new UIProgressBar(BaseActivity.this);
				}
				progressBar.openProgressDialog();
				progressBar.setCanceledOnTouchOutside(cancelTouchOut);
			}
		});
	}

	/**
	 * 开启一个进度条
	 */
	public void openProgressBar() {
		this.openProgressBar(true);
	}

	/**
	 * 开启一个进度条
	 */
	public void openProgressBar(final String message) {
		this.openProgressBar(message, true);
	}

	/**
	 * 开启一个进度条
	 */
	public void openProgressBar(final String message, final boolean cancelTouchOut) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (progressBar == null) {
					progressBar = new UIProgressBar(BaseActivity.this);
				}
				progressBar.setRightTextView(message);
				progressBar.openProgressDialog();
				progressBar.setCanceledOnTouchOutside(cancelTouchOut);
			}
		});
	}

	/**
	 * 将布局填充到主体区域
	 */
	@Override
	public void setContentView(int resID) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A non-null root means the layout is attached to mainBody and added to existing children.
		// setContentView(View) replaces them instead.
		inflater.inflate(resID, this.mainBody);
	}

	/**
	 * 替换主体区域的内容
	 */
	@Override
	public void setContentView(View view) {
		this.mainBody.removeAllViews();
		this.mainBody.addView(view);
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void setProgressLabel(final String text) {
		if (this.mProgressDialog == null) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			public void run() {

				if (BaseActivity.this.mProgressDialog.isShowing()) {
					// The text view is looked up once, on the first call made while the dialog is
					// showing. That lookup also turns off outside-touch cancel. Calls made while
					// the dialog is hidden are ignored.
					if (null == BaseActivity.this.mProgressTxt) {
						BaseActivity.this.mProgressTxt = (TextView) BaseActivity.this.mProgressDialog
								.findViewById(R.id.progressBar1);
						BaseActivity.this.mProgressDialog.setOnTouchOutsideCancel(false);
					}
					BaseActivity.this.mProgressTxt.setText(text);
				}
			}
		});
	}

	public void setStyle() {
		// Applies a style only when the global style differs from the last one applied.
		// mCurrentStyle starts at defaultStyle, so if the two already match, neither init method
		// runs. Styles other than black and white leave it unchanged.
		if (CommonValue.currentStyle != this.mCurrentStyle) {
			if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK) {
				this.mCurrentStyle = CommonValue.currentStyle;
				this.initBlackView();
				return;
			}
			if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_WHITE) {
				this.mCurrentStyle = CommonValue.currentStyle;
				this.initWhiteView();
				return;
			}
		}
	}

	// 弹窗方法
	public void showAlertView(String message) {
		// Each call replaces uiAlertView with a new dialog.
		uiAlertView = new UIAlertView(this, "", "", null);
		uiAlertView.setTitle("提示");
		uiAlertView.setMessage(message);
		uiAlertView.show();
	}

	public void showAlertView(String message, DialogInterface.OnClickListener clickConfirm, boolean cancelOtherTouch) {
		uiAlertView = new UIAlertView(this, "", "", null);
		uiAlertView.setTitle("提示");
		uiAlertView.setMessage(message);
		uiAlertView.setLeftButton("确定", clickConfirm);

		if (cancelOtherTouch) {
			// The cancel button runs hideProgressMum on the progress dialog.
			uiAlertView.setRightButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					hideProgressMum();
				}
			});
		}

		uiAlertView.show();
	}

	public void showAlertView(final String message, final DialogInterface.OnClickListener clickConfirm, boolean cancelOtherTouch, boolean isOutSideCancel) {
		uiAlertView = new UIAlertView(this, "", "", null);
		uiAlertView.setTitle("提示");
		uiAlertView.setMessage(message);
		uiAlertView.setLeftButton("确定", clickConfirm);
		if (cancelOtherTouch) {
			uiAlertView.setRightButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					hideProgressMum();
				}
			});
		}
		uiAlertView.setCancel(isOutSideCancel);
		uiAlertView.show();
	}

	public void showAlertView(String message, String btnLeft, DialogInterface.OnClickListener clickConfirm, boolean cancelTouch) {
		uiAlertView = new UIAlertView(this, "", "", null);
		uiAlertView.setTitle("提示");
		uiAlertView.setMessage(message);
		uiAlertView.setLeftButton(btnLeft, clickConfirm);
		uiAlertView.setCancel(cancelTouch);
		uiAlertView.setRightButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				hideProgressMum();
			}
		});
		uiAlertView.show();
	}

	public void showAlertView(String title, String message, String btnLeft, DialogInterface.OnClickListener clickConReLogin,
							  String btnRight, DialogInterface.OnClickListener clickCancel, boolean cancleTouch) {
		uiAlertView = new UIAlertView(this, "", "", null);
		uiAlertView.setTitle(title);
		uiAlertView.setMessage(message);
		uiAlertView.setLeftButton(btnLeft, clickConReLogin);
		uiAlertView.setCancel(cancleTouch);
		uiAlertView.setRightButton(btnRight, clickCancel);
		uiAlertView.show();
	}

	public void showFragment(BaseFragment fragment) {
		// Showing the same instance again does nothing. The simple class name is the tag.
		if (fragment == this.fragment) {
			return;
		}
		FragmentTransaction ft = this.mFragMgr.beginTransaction();
		String backStateName = fragment.getClass().getSimpleName();
		ft.replace(R.id.main_body, fragment, backStateName);
		ft.commit();
		this.fragment = fragment;
	}

	public void showMaskLabel(int[] position, int[] imgRes, String maskTag, Integer color, Integer alpha) {
		// Uses the same once-only key prefix as getHelpView, so the two share tags.
		if ("1".equals(CommDao.getInstance().getValueByKey("SPEN_HELP_RES" + maskTag))) {
			return;
		}
		Intent intent = new Intent(this, MaskActivity.class);
		Bundle bundle = new Bundle();

		// Values are read in the order left, top, right, bottom. A shorter array omits the
		// trailing keys, e.g. {10, 20} sets only left and top.
		int position_len = position.length;
		if (position_len > 0) {
			bundle.putInt("left", position[0]);
		}
		if (position_len > 1) {
			bundle.putInt("top", position[1]);
		}
		if (position_len > 2) {
			bundle.putInt("right", position[2]);
		}
		if (position_len > 3) {
			bundle.putInt("bottom", position[3]);
		}
		bundle.putIntArray("imgResId", imgRes);
		bundle.putString("mask_tag", maskTag);

		// A null color or alpha leaves its key out of the bundle.
		if (null != color) {
			bundle.putInt("key_bg_color", color);
		}

		if (null != alpha) {
			bundle.putInt("key_bg_alpha", alpha);
		}

		intent.putExtras(bundle);
		// NO_ANIMATION (-1) matches no branch, so no transition is overridden.
		this.startActivity(intent, BaseActivity.NO_ANIMATION);

	}

	@Override
	public void startActivity(Intent intent) {
		this.startActivity(intent, BaseActivity.ANIMATION_LEFT_RIGHT);
	}

	public void startActivity(Intent intent, int type) {
		// A requestCode of -1 means no result is delivered.
		this.startActivityForResult(intent, -1, type);
	}

	public void startActivity(Intent intent, int enterAnim, int exitAnim) {
		// Stores no type extra, so the target's finish falls back to 0 unless the intent already
		// carries one.
		super.startActivityForResult(intent, -1);
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode, BaseActivity.ANIMATION_LEFT_RIGHT);
	}

	public void startActivityForResult(Intent intent, int requestCode, int type) {
		// Stored so the target's finish can play the matching exit transition.
		intent.putExtra(BaseActivity.ANIMATION_TYPE, type);
		super.startActivityForResult(intent, requestCode);
		if (type == BaseActivity.ANIMATION_LEFT_RIGHT) {
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (type == BaseActivity.ANIMATION_TOP_BOTTOM) {
			this.overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
		} else if (type == BaseActivity.ANIMATION_BOTTOM_TOP) {
			this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
		}
	}

	public void startActivityForResultNoAnim(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	public void initWhiteView() {
	}

	public void initBlackView() {
	}

	public final boolean postDelayed(Runnable action, long delayMillis) {
		SafeHandler sh = SafeHandler.getInstance(this);
		// The runnable becomes the message callback, so it goes through SafeHandler.
		return sh.sendMessageDelayed(Message.obtain(sh.handler, action), delayMillis);
	}

	@Deprecated()
	public final boolean post(Runnable action) {
		// Goes through ThreadUtils rather than SafeHandler.
		ThreadUtils.runOnUiThread(action);
		return true;
	}

	public void removeMessages(int what) {
		SafeHandler.getInstance(this).handler.removeMessages(what);
	}

	public boolean sendEmptyMessage(int what) {
		return SafeHandler.getInstance(this).sendEmptyMessageDelayed(what, 0L);
	}

	public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return SafeHandler.getInstance(this).sendEmptyMessageDelayed(what, delayMillis);
	}

	public boolean sendMessage(Message msg) {
		return SafeHandler.getInstance(this).sendMessageDelayed(msg, 0L);
	}

	public boolean sendMessageDelayed(Message msg, long delayMillis) {
		return SafeHandler.getInstance(this).sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * 进入下一个页面，带参数
	 */
	public void toNextPageRight(Activity context, String name, int index, Class<?> classs) {
		Intent i = new Intent();
		// index is added only when non-negative, and name only when non-null.
		if (index >= 0)
			i.putExtra("index", index);
		if (name != null)
			i.putExtra("name", name);
		i.setClass(context, classs);
		startActivity(i);
	}

	/**
	 * 进入下一个页面，不带参数
	 */
	public void toNextPageRight(Class<?> classs) {
		Intent i = new Intent();
		i.setClass(this, classs);
		startActivity(i);
	}

	public void showProgressMum() {
		showProgressMum(true);
	}

	public void showProgressMum(final boolean isOutSideCancel) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					// Created once. isOutSideCancel takes effect only on that first call; later
					// values are ignored.
					if (null == BaseActivity.this.mProgressDialog) {
						BaseActivity.this.mProgressDialog = new LoadingDialog(BaseActivity.this, R.style.CustomProgressDialog);
						BaseActivity.this.mProgressDialog.setOnTouchOutsideCancel(isOutSideCancel);
					}
					// Skipped while already showing, so repeated calls do not stack dialogs.
					if (!BaseActivity.this.mProgressDialog.isShowing()) {
						BaseActivity.this.mProgressDialog.show();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
