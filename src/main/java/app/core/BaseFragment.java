/*
 * Base fragment that inflates a shared layout with a navigation bar and a content frame, styles
 * that bar from the global theme and style settings, and forwards connection-status callbacks to
 * overridable methods while it is resumed and visible. Subclasses put their views into the content
 * frame through setContentView once onActivityCreated has run. Messages and posted tasks go
 * through the process-wide SafeHandler, which is re-pointed at this fragment on each call so that
 * queued messages come back to its handleMessage. Every activity launch passes through one method
 * that tags the intent with an animation mode and picks the transition.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import base.MainUIActivity;
import base.MaskActivity;

import com.selmetix.db.CommDao;
import com.selmetix.init.config.CommonValue;
import com.selmetix.init.config.SkyServerBlock;

import app.bootstrap.WindApp;
import app.config.ScreenController;
import app.config.ScreenMetricsHelper;
import app.sky2.SocketConnectionManager;
import app.sky2.status.NetStatusDispatcher;
import app.sky2.status.NetStatusListener;
import app.sky2.network.NetworkStatus;
import app.util.AppUtils2;

import ui.LoadingDialog;
import ui.UINavigationBar;
import ui.UIToolBarView2;

import wind.deposit.R;

public class BaseFragment extends Fragment implements SafeHandler.MessageListener, UINavigationBar.OnBackListener {

	/**
	 * Content frame from base_layout, set only in onActivityCreated and only when the navigation
	 * bar exists, so both setContentView overloads depend on that having happened.
	 */
	private FrameLayout mainBody;
	public UINavigationBar navigationBar;
    /**
     * Taken from MainUIActivity's own toolbar, so hiding it here hides it for the whole activity;
     * under any other host it stays null and hideToolBar needs it set.
     */
    public UIToolBarView2 toolBar;
	private Dialog mProgressDialog;

	/**
	 * Last style applied by setStyle; starts at the global default and is kept when the global
	 * style is neither black nor white.
	 */
	public CommonValue.StyleType mCurrentStyle = CommonValue.defaultStyle;

	public void hideNavigationBar(boolean hide) {
		if (hide) {
			navigationBar.setVisibility(View.GONE);
		} else {
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideToolBar(boolean hide) {
		if (hide) {
			toolBar.setVisibility(View.GONE);
		} else {
			toolBar.setVisibility(View.VISIBLE);
		}
	}

	public void initBlackView() {
		if (navigationBar != null) {
			navigationBar.setBackGroundColor(getResources().getColor(R.color.windstock_toolbar_bg));
		}
	}

	public void initWhiteView() {
		// The white style recolours the bar only under the second theme; under any other theme the
		// bar keeps its current colour.
		if (navigationBar != null && AppUtils2.isSecondTheme()) {
			navigationBar.setBackGroundColor(getResources().getColor(R.color.red_bg_for_stock));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		navigationBar = (UINavigationBar) getView().findViewById(R.id.navigationBar);
		if (navigationBar != null) {
			// Under the first theme the bar gets the dark toolbar colour here, before onResume
			// calls setStyle, which may recolour it.
			if (AppUtils2.isFirstTheme()) {
				navigationBar.setBackGroundColor(getResources().getColor(R.color.windstock_toolbar_bg));
			}
			navigationBar.setOnBackListener(this);
			mainBody = (FrameLayout) getView().findViewById(R.id.main_body);
			hideNavigationBar(false);

			if (getActivity() instanceof MainUIActivity) {
				toolBar = ((MainUIActivity) getActivity()).toolBar;
				hideToolBar(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Metrics are measured again on every view creation and copied into the AppConfig statics,
		// so those hold the values from the most recently created fragment view.
		ScreenMetricsHelper.initScreenInfo(getActivity());
		AppConfig.screenWidth = ScreenMetricsHelper.screenWidthPx;
		AppConfig.screenHeight = ScreenMetricsHelper.screenHeightPx;
		return View.inflate(getActivity(), R.layout.base_layout, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removed unconditionally, even when onResume skipped registration because the fragment
		// was hidden.
		SocketConnectionManager.Holder.instance.removeListener(netStatusListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		setStyle();
		// A hidden fragment is not registered, so it gets no network-status callbacks until it
		// resumes while visible.
		if (!isHidden()) {
			SocketConnectionManager.Holder.instance.addListener(netStatusListener);
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onBack() {
	}

	/**
	 * The handler is shared by every SafeHandler user, so this removes queued messages with this
	 * code whichever fragment sent them.
	 */
	public void removeMessages(int what) {
		SafeHandler.getInstance(this).handler.removeMessages(what);
	}

	public boolean hasMessages(int what) {
		return SafeHandler.getInstance(this).handler.hasMessages(what);
	}

	/**
	 * Three callbacks go to overridable fragment methods; the rest go to NetStatusDispatcher,
	 * where 'this' is the listener object, not the fragment.
	 */
	private NetStatusListener netStatusListener = new NetStatusListener() {
		@Override
		public void onSkyLoginResp(int ret) {
			BaseFragment.this.onSkyLoginResp(ret);
		}

		@Override
		public void onSkyStatusChange(int status, String client) {
			BaseFragment.this.onSkyStatusChange(status, client);
		}

		@Override
		public void onSpeedStatusChange(int status, String msg) {
			BaseFragment.this.onSpeedStatusChange(status, msg);
		}

		@Override
		public void onCosmosStatusChange(int status, String client) {
			NetStatusDispatcher.onCosmosStatusChange(this, status, client);
		}

		@Override
		public boolean onInterruptFirstLoginCall(boolean longConn, int loginNum) {
			return NetStatusDispatcher.onInterruptFirstLoginCall(this, longConn, loginNum);
		}

		@Override
		public void onImSkyStatusChange(int status, String client) {
			NetStatusDispatcher.onImSkyStatusChange(this, status, client);
		}

		@Override
		public void onNetWorKStatusChange(NetworkStatus status, int subErrorType, int outErrorType) {
			NetStatusDispatcher.onNetWorKStatusChange(this, status, subErrorType, outErrorType);
		}

		@Override
		public void onSkySiteChanged(SkyServerBlock oldSkyHost, SkyServerBlock newSkyHost) {
			NetStatusDispatcher.onSkySiteChanged(this, oldSkyHost, newSkyHost);
		}
	};

	public void onSkyLoginResp(int ret) {
	}

	public void onSpeedStatusChange(int status, String msg) {
	}

	/**
	 * Shows a toast only while the app's ScreenController exists and is active. E.g. status -1003
	 * shows 'onSkyStatusChange - connecting..'; an unlisted code such as 5 shows only the prefix.
	 */
	public void onSkyStatusChange(int status, String client) {
		WindApp app = WindApp.getInstance();
		ScreenController controller = app.config;
		if (controller != null && controller.isActive()) {
			String msg;
			switch (status) {
				case 0:
					msg = "connect ok!";
					break;
				case -1003:
					msg = "connecting..";
					break;
				case -1:
					msg = "disConnect";
					break;
				case -2:
					msg = "net Error";
					break;
				case -100:
					msg = "unknow";
					break;
				default:
					msg = "";
					break;
			}
			AppUtils2.showToast("onSkyStatusChange - " + msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Plain launches use mode 0, so they slide in from the right.
		startActivity(intent, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode, 0);
	}

	public void startActivity(Intent intent, int mode) {
		// Request code -1 makes this an ordinary launch with no result delivered back.
		startActivityForResult(intent, -1, mode);
	}

	public void startActivityForResult(Intent intent, int requestCode, int mode) {
		// The mode travels in the intent so the started activity can read it; it must be added
		// before the super call sends the intent.
		intent.putExtra("activity_animation_type", mode);
		super.startActivityForResult(intent, requestCode);

		// Only modes 0 and 1 pick a transition; any other value, such as the -1 from
		// showMaskLabel, keeps the default animation.
		if (mode == 0) {
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (mode == 1) {
			getActivity().overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
		}
	}

	public void setContentView(int layoutResId) {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches into mainBody without clearing it, so repeated calls stack layouts; the View
		// overload clears first.
		li.inflate(layoutResId, mainBody);
	}

	public void setContentView(View v) {
		mainBody.removeAllViews();
		mainBody.addView(v);
	}

	public void setStyle() {
		// Runs on every onResume, so a global style change made while the fragment was away is
		// applied on return.
		if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_BLACK) {
			mCurrentStyle = CommonValue.StyleType.STYLE_BLACK;
			initBlackView();
		} else if (CommonValue.currentStyle == CommonValue.StyleType.STYLE_WHITE) {
			mCurrentStyle = CommonValue.StyleType.STYLE_WHITE;
			initWhiteView();
		}
	}

	public final boolean post(Runnable r) {
		// Goes through SafeHandler's task list, which keeps the runnable reachable until it runs
		// on the main thread.
		return SafeHandler.getInstance(this).postTask(r);
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		SafeHandler safeHandler = SafeHandler.getInstance(this);
		// A message with a callback makes the handler run r directly rather than through
		// handleMessage; unlike post, r is not kept in the task list.
		Message msg = Message.obtain(safeHandler.handler, r);
		return safeHandler.sendMessageDelayed(msg, delayMillis);
	}

	public boolean sendEmptyMessage(int what) {
		// Delivered later on the main thread to this fragment's handleMessage, with msg.obj null.
		return SafeHandler.getInstance(this).sendEmptyMessageDelayed(what, 0);
	}

	public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return SafeHandler.getInstance(this).sendEmptyMessageDelayed(what, delayMillis);
	}

	public boolean sendMessage(Message msg) {
		// msg.obj is wrapped for transport and restored before this fragment's handleMessage sees
		// it.
		return SafeHandler.getInstance(this).sendMessageDelayed(msg, 0);
	}

	public boolean sendMessageDelayed(Message msg, long delayMillis) {
		return SafeHandler.getInstance(this).sendMessageDelayed(msg, delayMillis);
	}

	public void showProgressMum() {
		if (getActivity() == null) {
			return;
		}
		// Creating and showing the dialog happen on the UI thread, so any thread may call this;
		// the dialog is built once and reused.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (null == mProgressDialog) {
					mProgressDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog);
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		});
	}

	public void hideProgressMum() {
		if (null != mProgressDialog && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			});
		}
	}

	public void showMaskLabel(int[] rects, int[] imgResIds, final String maskTag, Integer bgColor, Integer bgAlpha) {
		// A stored value of "1" under this tag means this help mask is not shown again.
		String isHide = CommDao.getInstance().getValueByKey("SPEN_HELP_RES" + maskTag);
		if ("1".equals(isHide)) {
			return;
		}
		Intent intent = new Intent(getActivity(), MaskActivity.class);
		Bundle b = new Bundle();
		// rects is read as left, top, right, bottom; a shorter array omits the later keys and
		// extra values are ignored, e.g. {10, 20} sets only left=10 and top=20.
		int length = rects.length;
		if (length > 0) {
			b.putInt("left", rects[0]);
		}
		if (length > 1) {
			b.putInt("top", rects[1]);
		}
		if (length > 2) {
			b.putInt("right", rects[2]);
		}
		if (length > 3) {
			b.putInt("bottom", rects[3]);
		}
		b.putIntArray("imgResId", imgResIds);
		b.putString("mask_tag", maskTag);
		// Null colour or alpha leaves the key out of the bundle.
		if (bgColor != null) {
			b.putInt("key_bg_color", bgColor);
		}
		if (bgAlpha != null) {
			b.putInt("key_bg_alpha", bgAlpha);
		}
		intent.putExtras(b);
		startActivity(intent, -1);
	}

	public void onScreenSizeChange() {
	}
}
