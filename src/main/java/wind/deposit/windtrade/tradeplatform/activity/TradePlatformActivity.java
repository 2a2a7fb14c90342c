/*
 * Hosts a trading web page whose behaviour is chosen by the key_operation extra. onCreate sets up
 * the web view, the plugin page and a hidden share button, and buildParams turns the operation
 * into query parameters. Page callbacks drive sharing, back navigation and exit. onUserChanged and
 * onPageFinished cooperate through clearHistoryOnFinish to reload the source URL and drop earlier
 * history.
 */
package wind.deposit.windtrade.tradeplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.session2.SessionManager;
import app.trade.listener.AccountPluginListener;
import app.trade.listener.ShareClickListener;
import app.webplugin.loader.PluginLoader;

import java.util.HashMap;
import java.util.Map;

import trade.account.status.TradeAccountStatus;

import wind.deposit.R;
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate;
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig;
import wind.deposit.bussiness.recommend.webshell.model.ShareContent;
import wind.deposit.bussiness.spread.model.ShareInfoObj;
import wind.deposit.bussiness.spread.model.JalreVioInfo;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

public class TradePlatformActivity extends BaseWebActivity {
	public String channelId;

	public String windCode;

	public String sourceUrl;

	public View rightShareView;

	public ShareDelegate shareDelegate;

	public static final int DEFAULT_MODE = 0;

	/**
	 * 导航栏模式
	 */
	public int navigationMode = 999;

	public String operation;
	public String routeStepTwoSuffix = "#/route?scene=1&steps=2";
	public String routeStepThreeSuffix = "#/route?scene=1&steps=3";

	public boolean clearHistoryOnFinish = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.web_view_screen);
		Intent intent = getIntent();
		operation = intent.getStringExtra("key_operation");
		// 获取交易密码状态
		navigationMode = TradeAccountStatus.getTradePasswordStatus();

		channelId = intent.getStringExtra("key_channel_id");
		windCode = intent.getStringExtra("key_wind_code");
		intent.getStringExtra("key_fund_name");
		mShellWebView = (PresenterWebView) findViewById(R.id.comm_web);
		mShellWebView.setShellDelegate(new WebDelegate(this, this));
		shareDelegate = new ShareDelegate(this);
		pluginManager = PluginLoader.loadPluginPage("finance521", new AccountPluginListener(this));

		//  增加右上角分享按钮
		rightShareView = LayoutInflater.from(this).inflate(R.layout.topbar_web_right_view, null);
		TextView tv = (TextView) rightShareView.findViewById(R.id.topbar_right);
		tv.setText(getResources().getString(R.string.share));
		tv.setOnClickListener(new ShareClickListener(this));
		navigationBar.setRightView(rightShareView);

		// navigationMode holds the trade password status from TradeAccountStatus; 0 (DEFAULT_MODE)
		// or 1 hides the native bar, and any other value shows it with the default home button.
		if (navigationMode == DEFAULT_MODE || navigationMode == 1) {
			hideNavigationBar(true);
		} else {
			navigationBar.setVisibility(View.VISIBLE);
			navigationBar.setDefaultHome(true, true);
		}

		// The share button starts hidden, and only onUIShareConfig makes it visible, when the page
		// reports shareable.
		rightShareView.setVisibility(View.GONE);

	}
	/**
	 * 是否显示原生的头部条
	 * @return
	 */
	@Override
	public int isShowNativeHead(){
		return 1;
	}

	/**
	 * 构建参数
	 */
	public final Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<>();
		// Expects the intent to carry extras; when key_params_map is present its entries are the
		// starting set, otherwise the map starts empty.
		if (getIntent().getExtras().get("key_params_map") != null) {
			params = (HashMap<String, String>) getIntent().getExtras().get("key_params_map");
		}

		// Each known operation adds an f value, and purchase and redeem also add fundcode from
		// windCode. An unmatched or null operation returns the map as it started.
		if ("purchase".equals(operation)) {
			params.put("f", "purchase");
			params.put("fundcode", windCode);
		} else if ("redeem".equals(operation)) {
			params.put("f", "redeem");
			params.put("fundcode", windCode);
		} else if ("open_account".equals(operation)) {
			params.put("f", "openaccount");
			if (!TextUtils.isEmpty(channelId)) {
				params.put("channelcode", channelId);
			}
		} else if ("card_manage".equals(operation)) {
			params.put("f", "cardmanagement");
		} else if ("bankinput".equals(operation)) {
			params.put("f", "bankinput");
			// This local shadows the channelId field. A default channel of -1 makes channelcode
			// fall back to the fixed code, while 7 would give "7".
			int channelId = SessionManager.getInstance().getDefaultChannel();
			params.put("channelcode", channelId == -1 ? "51683101" : channelId + "");
		} else if ("openguide".equals(operation)) {	// 开户引导页面
			params.put("f", "openguide");
		}
		return params;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls the inherited refreshSession on every resume, as onNetSuccess does after network
		// success.
		refreshSession();
	}

	@Override
	public void onNetSuccess() {
		super.onNetSuccess();
		refreshSession();
	}

	@Override
	public void onBack() {
		if (mShellWebView != null) {
			hideSoftInput();
			// Back is handed to the page's webGoBack script rather than finishing the activity;
			// with no web view the press does nothing.
			mShellWebView.loadUrl("javascript:webGoBack();");
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		hideSoftInput();
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	public void onUIShare(ShareContent shareContent, String shareUrl) {
		super.onUIShare(shareContent, shareUrl);
		shareDelegate.setShareContent(shareContent);
		shareDelegate.showSharePopView();
	}

	@Override
	public void onUIShareConfig(final ShareConfig shareConfig, ShareContent shareContent, String shareUrl) {
		super.onUIShareConfig(shareConfig, shareContent, shareUrl);
		// A null config or a missing button returns before the share content is stored.
		if (shareConfig == null || rightShareView == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (shareConfig.shareable) {
					rightShareView.setVisibility(View.VISIBLE);
				} else {
					rightShareView.setVisibility(View.GONE);
				}
			}
		});
		// The content is stored at once, while the visibility change runs later from the posted
		// runnable.
		shareDelegate.setShareContent(shareContent);
	}

	@Override
	public void onWebToShare(JSONObject jsonObject, final String callbackFunc) {
		super.onWebToShare(jsonObject, callbackFunc);
		JalreVioInfo shareInfo = new JalreVioInfo();
		// Fields start as empty strings and only keys present in the page's JSON overwrite them,
		// so {"title":"T"} gives title T with empty content and url.
		ShareInfoObj shareInfoObj = new ShareInfoObj("", "", "");

		if (jsonObject.containsKey("title")) {
			shareInfoObj.title = jsonObject.getString("title");
		}
		if (jsonObject.containsKey("description")) {
			shareInfoObj.content = jsonObject.getString("description");
		}
		if (jsonObject.containsKey("url")) {
			shareInfoObj.url = jsonObject.getString("url");
		}

		shareInfo.shareInfo = shareInfoObj;

		final String json = JSON.toJSONString(shareInfo);

		if (TextUtils.isEmpty(json)) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				// shareDelegate and json are checked again inside the runnable because it runs
				// after this method has returned.
				if (shareDelegate == null || TextUtils.isEmpty(json)) {
					return;
				}
				shareDelegate.paseShareData(json);
				shareDelegate.showSharePopView();
			}
		});
	}

	@Override
	public void onUserChanged() {
		// Stays true once set, so every later finished page clears its history, not only the
		// reloaded one.
		clearHistoryOnFinish = true;
		if (mShellWebView != null) {
			if (!TextUtils.isEmpty(sourceUrl)) {
				// Reloads sourceUrl with the buildParams output; an empty sourceUrl or a missing
				// web view leaves the page as it is.
				mShellWebView.setDataSource(appendAdditionalInfo(true, sourceUrl, buildParams()));
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
        if (clearHistoryOnFinish) {
            // Clearing history keeps WebView back navigation from returning to pages loaded before
            // the user changed.
            view.clearHistory();
        }
	}

}
