/*
 * Shows short toasts for the outcome of a ShareSDK platform action: cancel, success, and missing
 * or unsupported WeChat or QQ clients. Each callback posts its toast through the held activity's
 * runOnUiThread, so the toast appears on the UI thread whichever thread calls back.
 */
package com.jalrevio.bo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class WindPlatformActionListener implements PlatformActionListener {
	/**
	 * Kept as a field so the anonymous Runnable in onError can read it when it runs.
	 */
	String errorMsg;
	Activity mActivity;

	public WindPlatformActionListener(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onCancel(Platform plat, int action) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, "取消分享！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(mActivity, "分享成功!", Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {

		// Matching is by simple class name alone, so a subclass with a different name takes the
		// else branch.
		String exceptionName = t.getClass().getSimpleName();
		if ("WechatClientNotExistException".equals(exceptionName)
				|| "WechatTimelineNotSupportedException".equals(exceptionName)
				|| "WechatFavoriteNotSupportedException".equals(exceptionName)) {
			errorMsg = "微信客户端不存在或微信版本不支持！";
		} else if ("QQClientNotExistException".equals(exceptionName)) {
			errorMsg = "QQ客户端不存在！";
		} else {
			errorMsg = null;
		}
		// Other exception types clear errorMsg, so no toast shows for them.
		if (!TextUtils.isEmpty(errorMsg)) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
