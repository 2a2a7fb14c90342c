/*
 * Hosts a web page in a PresenterWebView, set up from intent extras: a title, a URL or path, and a
 * JSON extra carrying a subtitle, a right-corner button and a final-page flag. onCreate builds a
 * two-line title in the navigation bar, optionally adds the right-corner button, and loads the URL
 * that SessionManager builds. Page progress drives a progress bar. On resume, login success and
 * network success, the page receives the current user id and app key through a JavaScript call.
 * Fund purchases requested by the page go through buyFund, which detours through login with
 * request code 16 and resumes the purchase in onActivityResult.
 */
package wind.deposit.bussiness.assets.assets.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetix.sky.SkyProcessor;

import app.income.JsCallbackClickListener;
import app.session2.SessionManager;
import app.trade.TradePlatformManager;

import wind.deposit.R;
import wind.deposit.bussiness.assets.assets.model.Extra;
import wind.deposit.bussiness.assets.assets.model.RightCorner;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.bussiness.recommend.webshell.listener.IWebProgressListener;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

public class AssetsWebActivity extends BaseWebActivity implements IWebProgressListener {

	public ProgressBar progressBar;
	public String urlOrPath;
	public String title;
	public String subTitle;
	public String rightCornerJson;
	/**
	 * Kept, together with fundType, so that a purchase interrupted by login can be retried with
	 * the same fund in onActivityResult.
	 */
	public String fundCode;
	public String fundType;
	public TextView titleView;
	public TextView subTitleView;
	/**
	 * Set from the extra JSON; when true the back button is hidden and back key-down events are
	 * swallowed.
	 */
	public boolean isFinalPage = false;

	/**
	 * Stores the fund in both cases. It opens the purchase screen when logged in and otherwise
	 * starts login with request code 16.
	 */
	public final void buyFund(String fundCode, String fundType) {
		this.fundCode = fundCode;
		this.fundType = fundType;
		if (isLoginSuccess()) {
			TradePlatformManager.getInstance().openPurchase(this, fundCode, fundType);
		} else {
			toLoginActivity(16);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the key-down of back is consumed on a final page; together with the hidden back
			// button this keeps the user from leaving by back.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFinalPage) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Example: buyFund with fund A while logged out stores A and starts login with code 16. A
		// RESULT_OK return calls buyFund(A) again, which now takes the purchase branch. Other
		// codes or a cancelled login only reach the base class.
		if (requestCode == 16 && resultCode == RESULT_OK) {
			buyFund(fundCode, fundType);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view_screen);

		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			urlOrPath = intent.getStringExtra("url_or_path");
			String extra = intent.getStringExtra("extra");
			// The extra is a JSON string; when parsing gives null, the subtitle, right corner and
			// final-page flag keep their defaults.
			Extra json = JsonUtils.parseObject(extra, Extra.class);
			if (json != null) {
				subTitle = json.subTitle;
				// rightCorner is itself a JSON string, which is parsed a second time below.
				rightCornerJson = json.rightCorner;
				isFinalPage = json.isFinalPage;
			}
		}

		// The delegate and progress listener are attached before any URL is loaded, so the first
		// load already reports progress.
		mShellWebView = (PresenterWebView) findViewById(R.id.comm_web);
		progressBar = (ProgressBar) findViewById(R.id.pro_web);
		mShellWebView.setShellDelegate(new WebDelegate(this));
		mShellWebView.setWebProgressListener(this);

		// Custom title: a vertical layout with a bold white 16dip title over a 12dip subtitle,
		// which stays GONE unless a subtitle is given.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER);

		subTitleView = new TextView(this);
		subTitleView.setGravity(Gravity.CENTER);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);

		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		subTitleView.setTextColor(Color.WHITE);
		subTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		subTitleView.setVisibility(View.GONE);

		linearLayout.addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(subTitleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		navigationBar.setTitleView(linearLayout);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(subTitle)) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(subTitle);
		}
		if (isFinalPage) {
			navigationBar.setBackHidden();
		}
		// The button is added only when the corner JSON parses and has a non-empty title; clicks
		// go to JsCallbackClickListener with the parsed model.
		if (!TextUtils.isEmpty(rightCornerJson)) {
			RightCorner model = JsonUtils.parseObject(rightCornerJson, RightCorner.class);
			if (model != null && !TextUtils.isEmpty(model.title)) {
				View topBarView = LayoutInflater.from(this).inflate(R.layout.topbar_web_right_view, null);
				TextView topBarTextView = (TextView) topBarView.findViewById(R.id.topbar_right);
				topBarTextView.setText(model.title);
				topBarTextView.setOnClickListener(new JsCallbackClickListener(this, model));
				navigationBar.setRightView(topBarView);
			}
		}

		if (!TextUtils.isEmpty(urlOrPath)) {
			// Nothing is loaded when no URL or path was passed.
			mShellWebView.loadUrl(SessionManager.getInstance().buildUrl(urlOrPath, false));
		}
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
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onPause() {
		super.onPause();
		mShellWebView.onPause();
	}

	@Override
	public void onProgressUpdate(final int progress) {
		// Runs through post. Any update shows the bar, and progress 100 hides it: 35 shows the bar
		// at 35, while 100 sets 100 and then hides it. The next load's first update shows it
		// again.
		post(new Runnable() {

			@Override
			public void run() {
				if (progressBar == null) {
					return;
				}
				if (progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The session refresh is sent before the web view resumes.
		refreshSession();
		mShellWebView.onResume();
	}

	@Override
	public void onWebFundBuy(String fundCode, String fundType) {
		super.onWebFundBuy(fundCode, fundType);
		// The base handler runs first, then the purchase goes through the login-aware path.
		buyFund(fundCode, fundType);
	}

	@Override
	public void refreshSession() {
		if (mShellWebView != null && !TextUtils.isEmpty(SkyProcessor.getInstance().getAppKey())) {
			mShellWebView.loadUrl(new StringBuilder().append("javascript:refreshSession('").append(SkyProcessor.getInstance().getUserId()).append("','").append(SkyProcessor.getInstance().getAppKey()).append("');").toString());
		}
	}

}
