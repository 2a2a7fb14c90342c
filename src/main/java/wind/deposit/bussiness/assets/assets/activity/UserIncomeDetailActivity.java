/*
 * Full-screen web page for one income detail, whose content is a plugin page loaded through
 * PluginLoader with a WinLossPluginLoader bound to this activity. An intent flag adds a
 * navigation-bar button that opens the income details list. The plugin page is loaded again
 * whenever the user changes.
 */
package wind.deposit.bussiness.assets.assets.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.income.IncomeDetailsOpener;
import app.income.WinLossPluginLoader;
import app.webplugin.loader.PluginLoader;
import app.common.util.AppHelper;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.WindAssetsbo;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

/**
 * 单独全页面收益详情
 */
public class UserIncomeDetailActivity extends BaseWebActivity {

	public String incomeTime;
	public boolean showHistoryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view_screen);

		// Defaults to false, so the history button appears only when the caller sets the extra.
		showHistoryButton = getIntent().getBooleanExtra("is_show_history_button", false);

		navigationBar.setTitle(getString(R.string.income_detail_item_title));
		if (showHistoryButton) {
			View rightView = LayoutInflater.from(this).inflate(R.layout.trade_topbar_view, null);
			TextView textView = (TextView) rightView.findViewById(R.id.textView_option);
			textView.setText(R.string.income_details_title);
			textView.setOnClickListener(new IncomeDetailsOpener(this));
			navigationBar.setRightView(rightView);
		}

		new WindAssetsbo(null);

		mShellWebView = (PresenterWebView) findViewById(R.id.comm_web);
		mShellWebView.setShellDelegate(new WebDelegate(this, this));

		// The web view and income time are set before the plugin load, which receives this
		// activity through the loader.
		incomeTime = getIntent().getStringExtra("income_time");
		pluginManager = PluginLoader.loadPluginPage("finance521", new WinLossPluginLoader(this));

		AppHelper.trackUserAction("922400030018");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onUserChanged() {
		super.onUserChanged();
		// Replaces pluginManager with a fresh load of the same plugin page for the changed user.
		pluginManager = PluginLoader.loadPluginPage("finance521", new WinLossPluginLoader(this));
	}

}
