/*
 * Shows one trade's detail page in a web view. onCreate reads the order number from the intent,
 * and loadDetail builds the page URL from a key plus that number. Login, network or user changes
 * either push fresh session data into the page or reload the last key. refreshSession and
 * onDestroy share mShellWebView, which is null after destruction.
 */
package wind.deposit.windtrade.tradeplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.common.util.AppHelper;
import app.session2.SessionManager;
import app.trade.listener.TradeDetailPluginListener;
import app.webplugin.loader.PluginLoader;

import com.selmetix.sky.SkyProcessor;

import app.common.strings.ExceptionReporter;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

public class TradeDetailActivity extends BaseWebActivity {

	public static final int DEFAULT_CODE = 0;

	public String tradeOrderNo;

	public String lastOrderKey;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.web_view_screen);
		navigationBar.setTitle("交易详情");
		mShellWebView = (PresenterWebView) findViewById(R.id.comm_web);
		tradeOrderNo = getIntent().getStringExtra("trade_order_no");
		AppHelper.trackUserAction("802400030006");
		mShellWebView.setShellDelegate(new WebDelegate(this));
		pluginManager = PluginLoader.loadPluginPage("finance521", new TradeDetailPluginListener(this));
	}

	/**
	 * 描述：加载详情
	 * @param orderKey 跳转key
     */
	public final void loadDetail(String orderKey) {
		if (TextUtils.isEmpty(tradeOrderNo)) {
			return;
		}
		if (TextUtils.isEmpty(orderKey)) {
			return;
		}
		// The key is remembered only after both checks pass, so onUserChanged reloads the last
		// page that was actually requested.
		lastOrderKey = orderKey;

		// The suffix starts with &, so buildUrl's result must already carry a query string; for
		// example "...?k=1" with order T1 becomes "...?k=1&txtraceno=T1".
		String url = SessionManager.getInstance().buildUrl(orderKey, false) + "&txtraceno=" + tradeOrderNo;
		mShellWebView.setDataSource(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mShellWebView.destroy();
		// The field is cleared after destroy so the null check in refreshSession turns late
		// callbacks into no-ops.
		mShellWebView = null;
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		refreshSession();
	}

	@Override
	public void onNetSuccess() {
		super.onNetSuccess();
		refreshSession();
	}

	@Override
	public void onUserChanged() {
		if ( ! TextUtils.isEmpty(lastOrderKey)) {
			loadDetail(lastOrderKey);
		}
	}

	@Override
	public void refreshSession() {
		if (mShellWebView != null) {
			// Nothing is pushed when logged out; otherwise the page runs
			// javascript:refreshSession('<userId>','<appKey>') with both values taken from
			// SkyProcessor.
			if (SessionManager.getInstance().isLoggedIn()) {
				UserInfo data = SessionManager.getInstance().getUserInfo();
				String userId = String.valueOf(SkyProcessor.getInstance().getUserId());
				String token = SkyProcessor.getInstance().getAppKey();
				mShellWebView.loadUrl(ExceptionReporter.newBuilder("javascript:refreshSession('")
						.append(userId).append("','").append(token).append("');").toString());
			}
		}
	}
}
