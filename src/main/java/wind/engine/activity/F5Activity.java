/*
 * Concrete speed-detail screen that adds navigation bar views, a loading dialog and a per-page
 * ViewDelegate. Each time the parent selects a page, bindCurrentView creates a fresh delegate from
 * the shared provider and gives it to that page. Key events, tagged touch events and activity
 * results are then routed to the page or its delegate. onDestroy releases the delegate and clears
 * the provider.
 */
package wind.engine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import base.MainUIActivity;

import util.Logger;

import wind.deposit.R;
import wind.engine.delegates.ViewDelegate;
import wind.engine.view.base.CBaseView;

public class F5Activity extends SpeedDetailActivity {

	private ViewDelegate viewDelegate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the app start flag is 0, the app is restarted and the rest of the navigation setup
		// is skipped.
		if (0 == MainUIActivity.APP_START_FLAG){
			restartApp();
			return;
		}
		
		navigationBar.setListener(this);
		View leftView = LayoutInflater.from(this).inflate(R.layout.nav_left_view, null);
		navigationBar.setLeftView(leftView, 0, 0);
		
		if (null == loadingDialog) {
			loadingDialog = new ProgressDialog(this);
			View view = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
			loadingDialog.setView(view);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		
		View rightView = LayoutInflater.from(this).inflate(R.layout.f5_right_layout, null);
		navigationBar.setRightView(rightView);

        navigationBar.setBackGroundColor(getResources().getColor(R.color.toolbar_bg));
	}

	ProgressDialog loadingDialog;
	/**
	 * Both callbacks post their runnable with runOnUiThread, so callers on any thread can use
	 * them.
	 */
	public final void onDataReady() {
		runOnUiThread(new DataReadyRunnable(this));
	}

	public final void onDataError() {
		runOnUiThread(new DataErrorRunnable(this));
	}

	/**
	 * Does not call super, so the parent's restore of windCodes does not run; the activity closes
	 * instead.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.getInstance().info("F5Activity>>onRestoreInstanceState>>finsh");
		finish();
	}

	private CBaseView currentView2;

	@Override
	protected final void bindCurrentView(CBaseView view) {
		currentView2 = view;
		if (delegateProvider != null) {
			viewDelegate = delegateProvider.createViewDelegate();
			view.setViewDelegate(viewDelegate);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (currentView2 != null && currentView2.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void touchEvent(View view, MotionEvent event) {
		// Only the finger-up action counts. Tag 300 hands the current delegate to the provider and
		// tag 100 closes the screen; anything else falls through to the parent.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return;
		Object tag = view.getTag();
		if (null != tag && tag instanceof Integer) {
			int res = (Integer) tag;
			if (res == 300) {
				if (delegateProvider != null) {
					delegateProvider.attachViewDelegate(viewDelegate);
				}
				return;
			}else if (res == 100){
				finish();
				return;
			}
		}
		super.touchEvent(view, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// 打印接收到的请求码和返回码
		Log.e("F5Activity", "requestCode = " + requestCode + "; resultCode = "
				+ resultCode);
		Logger.getInstance().error("F5Activity", "requestCode = " + requestCode
				+ "; resultCode = " + resultCode);
		// Results are given to the delegate before the base handling runs.
		if (viewDelegate != null) {
			viewDelegate.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final boolean shouldLogin() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (viewDelegate != null) {
			viewDelegate.release();
		}
		// The provider is static, so clearing it also affects later speed screens until
		// setDelegateProvider is called again.
		if (delegateProvider != null) {
			delegateProvider = null;
		}
	}
}
