/*
 * When the plugin finishes loading, opens its winloss.html page in the activity's web view. The
 * activity's incomeTime is passed as businessdate when it is non-empty. Nothing happens if the web
 * view is missing or the plugin returned no paths.
 */
package app.income;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import app.webplugin.loader.BasePluginLoadListener;
import app.common.strings.ExceptionReporter;
import wind.deposit.bussiness.assets.assets.activity.UserIncomeDetailActivity;

public class WinLossPluginLoader extends BasePluginLoadListener {
	public final UserIncomeDetailActivity activity;

	public WinLossPluginLoader(UserIncomeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPluginLoaded(List<String> paths) {
		if (activity.mShellWebView != null) {
			if (null != paths && paths.size() > 0) {
				final HashMap<String, Object> map = new HashMap<>();
				if (!TextUtils.isEmpty(activity.incomeTime)) {
					map.put("businessdate", ExceptionReporter.newBuilder("").append(activity.incomeTime).toString());
				}
				activity.mShellWebView.loadPluginPage(paths, "winloss.html", map, false);
			}
		}
	}
}
