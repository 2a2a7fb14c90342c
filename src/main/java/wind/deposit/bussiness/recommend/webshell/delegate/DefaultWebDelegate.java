/*
 * Turns web-shell page events into native app actions: clicks open F5Activity, WebViewActivity,
 * LoginActivity, MoreProductActivity or another installed app, and share operations go to WeChat
 * through JalreVioProcessor. Share operations first store url, title, description, logourl and
 * callback on the instance, and buildshareListener and platactionListener read those fields later,
 * when the share runs and when it finishes. JavaScript goes back to the page only through
 * loadJSMethod, which hands it to the listener set with setDelegateEventListener. Callback names
 * must pass the identifier pattern before they are wrapped in a "javascript:" URL.
 */
package wind.deposit.bussiness.recommend.webshell.delegate;

import app.util.AppUtils2;
import app.session2.SessionManager;
import app.common.util.AppHelper;
import app.business.version.AppInfo;
import feedback.FeedbackMailer;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import wind.deposit.jalrevio.bo.JalreVioProcessor;
import com.jalrevio.bo.JalreVioUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import app.sky2.ServerList;



import logging.DebugLog;
import util.Logger;

import wind.deposit.WDepositAppDelegate;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.bussiness.interconnect.more.MoreProductActivity;
import wind.deposit.bussiness.jfire.AdvisorRequest;
import wind.deposit.bussiness.jfire.model.AdvisorInfo;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.recommend.webshell.model.ShellData;
import wind.deposit.db.DepositDB;
import wind.deposit.f5.config.DepositF5Config;
import wind.deposit.filter.model.FilterPlate;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;
import wind.engine.activity.F5Activity;
import wind.engine.data.SpeedCodeStore;

/**
 * WEBSHELL交互
 *
 */
public class DefaultWebDelegate extends ShellDelegate {

	/**
	 * Implemented by the host of the page; while none is set, purchase clicks and every JavaScript
	 * callback are dropped.
	 */
	public interface OnDelegateEventListener {
		void onPurchaseClick(String windCode, String tradeCode);

		void onCallJavascript(String js);
	}

	protected Context mContext;
	/** 分享链接 */
	protected String url;
	/** 图片id logourl 只取图ID */
	protected String logourl;
	/** 标题 */
	protected String title;
	/** 内容 */
	protected String description;
	/** 回调JS */
	protected String callback;
	/** 操作 */
	protected String operate;
	/** js回调 */
	protected String jsCallBack;

	/**
	 * Stays null until setDelegateEventListener is called, and every use checks for null first.
	 */
	private OnDelegateEventListener mOnPurchaselistener;

	/** JS回调方法名 */
	private static final Pattern JS_FUNCTION_NAME = Pattern
			.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	/**
	 * Accepts dotted identifiers such as "cb" or "app.onShare" and rejects null, empty text and
	 * anything with brackets or spaces, so "cb()" fails.
	 */
	private static boolean isJsFunctionName(String name) {
		return name != null && JS_FUNCTION_NAME.matcher(name).matches();
	}

	public DefaultWebDelegate(Context context, String url) {
		super(context);
		this.mContext = context;
		this.url = url;
	}

	public DefaultWebDelegate(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * The fields are read when the share is built, not when this listener is created, so they must
	 * be set by onOperateClick before wxshare or wxsharefriend runs.
	 */
	JalreVioProcessor.BuildShareParamsListener buildshareListener = new JalreVioProcessor.BuildShareParamsListener() {

		@Override
		public void buildShareParams(Platform.ShareParams sp) {
			// A random image-server address is picked for each share; logourl is used as the image
			// id in the query.
			String picUrl = "http://" + ServerList.getInstance().pickRandomAddress(ServerList.IMAGE_SERVER)
					+ "/ImageWeb/ImageView.aspx?id=" + logourl;
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(url);
			sp.setImageUrl(picUrl);
			sp.setTitle(title);
			sp.setText(description);
		}
	};

	/**
	 * Each outcome is reported with a toast, and only a completed share runs the stored callback.
	 */
	PlatformActionListener platactionListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			AppUtils2.showToast("分享成功", Toast.LENGTH_LONG);
			Logger.getInstance().debug("------" + callback + "-----------");
			// callback is null when the page gave no name or the name failed the pattern.
			if (callback != null) {
				loadJSMethod(callback);
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			AppUtils2.showToast(JalreVioUtil.getErrorMsg(throwable), Toast.LENGTH_SHORT);
			Logger.getInstance().debug(throwable.getClass().getSimpleName());
		}

		@Override
		public void onCancel(Platform platform, int action) {
			AppUtils2.showToast("取消分享", Toast.LENGTH_SHORT);
		}
	};

	@Override
	public void onSecurityClick(final String tradeCode, final String windCode) {
		super.onSecurityClick(tradeCode, windCode);

		// The delegate provider is set before starting F5Activity, and the code goes into the
		// shared SpeedCodeStore rather than the intent, which carries only position 0.
		F5Activity.setDelegateProvider(new DepositF5Config());
		final Intent intent = new Intent(mContext, F5Activity.class);
		intent.putExtra("position", 0);
		String[] codes = { tradeCode };
		SpeedCodeStore.getInstance().setCodes(codes);
		mContext.startActivity(intent);
		// Records the user action with an empty parameter array.
		AppHelper.trackUserAction("802400050001", new SkyUserAction.ParamItem[0]);
	}

	@Override
	public void onPlateClick(String plateChartId, String chartName) {
		super.onPlateClick(plateChartId, chartName);

		FilterPlate filter = new FilterPlate();
		filter.plateChartId = plateChartId;
		filter.chartName = chartName;
	}

	@Override
	public void onSchemeClick(String lstSchemeCode, String lstSchemeName) {
		super.onSchemeClick(lstSchemeCode, lstSchemeName);
	}

	@Override
	public void onFinanceListClick(String[] cat, String title) {
		super.onFinanceListClick(cat, title);
	}

	@Override
	public void onFundListClick(String[] cat, String title) {
		super.onFundListClick(cat, title);
	}

	@Override
	public void onProductListClick(String[] cat, String title) {
		super.onProductListClick(cat, title);
	}

	@Override
	public void jump2SearchClick() {
		super.jump2SearchClick();
	}

	@Override
	public void jump2TypeListClick() {
		super.jump2TypeListClick();
	}

	@Override
	public void jumpToProductCenter(String prodType, String keyword) {
		super.jumpToProductCenter(prodType, keyword);
		// Only a WDepositAppDelegate context opens the product center, with the keyword; for other
		// contexts only the superclass call runs.
		if (mContext instanceof WDepositAppDelegate) {
			((WDepositAppDelegate) mContext).webShell2ProductCenter(keyword);
		}
	}

	@Override
	public void onWebUrlClick(String id, String title, boolean UsesessionId, boolean UseVersion,
			String query, String triggerJsName, String triggerJsParams) {
		super.onWebUrlClick(id, title, UsesessionId, UseVersion, query, triggerJsName, triggerJsParams);
		// The id argument is passed as the page URL; triggerJsName and triggerJsParams go only to
		// the superclass.
		Intent i = new Intent(mContext, WebViewActivity.class);
		i.putExtra("url", id);
		i.putExtra("title", title);
		i.putExtra("need_session_id", UsesessionId);
		i.putExtra("need_version", UseVersion);
		// The extra is set only when a query is given.
		if (query != null)
			i.putExtra("extra", query);
		mContext.startActivity(i);
	}

	@Override
	public void onSelfDefinedItemClick(ShellData shellData) {
		super.onSelfDefinedItemClick(shellData);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onOperateClick(String operate, String title, String description, String url,
			String logourl, String callback) {
		super.onOperateClick(operate, title, description, url, logourl, callback);
		// Each call overwrites the share fields, so a later operate event replaces the data of an
		// earlier share still in progress.
		this.operate = operate;
		this.title = title;
		this.description = description;
		this.url = url;
		this.logourl = logourl;
		// For example "onShareDone" becomes "javascript:onShareDone()", while "alert(1)" fails the
		// pattern and leaves no callback.
		this.callback = isJsFunctionName(callback) ? "javascript:" + callback + "()" : null;

		// Operate values other than these four only update the stored fields.
		if ("wxsharefriend".equals(operate)) {//微信好友
			wxsharefriend();
		} else if ("wxshare".equals(operate)) {//微信朋友圈
			wxshare();
		} else if ("back".equals(operate)) {//返回
			back();
		} else if ("login".equals(operate)) {//登录
			login();
		}
	}
	
	@Override
	public void onSpecialOprate(String operate, String type, String callback) {
		super.onSpecialOprate(operate, type, callback);
		// Held rather than run now; onViewResume runs it when the host view resumes, for example
		// after returning from the screen login() opens.
		this.jsCallBack = isJsFunctionName(callback) ? "javascript:" + callback + "()" : null;

		if ("back".equals(operate)) {//返回
			back();
		} else if ("login".equals(operate)) {//登录
			login();
		}
	}

	@Override
	public void jump2LoginClick(String title, String name) {
		super.jump2LoginClick(title, name);
	}

	@Override
	public void onJsCallBack(String title, String data, String callback) {
		super.onJsCallBack(title, data, callback);
		// data carries the comma-separated item names that getAppInfo reads.
		getAppInfo(data, callback);
	}

	/**
	 * 加载js 调用js方法
	 */
	public void loadJSMethod(String jsCode) {
		// Without a listener the script is dropped without notice.
		if (mOnPurchaselistener != null) {
			mOnPurchaselistener.onCallJavascript(jsCode);
		}
	}

	/**
	 * 根据请求的APP相关数据 调用JS回调
	 * 
	 * @param array 逗号分隔的数据项名称
	 * @param callback JS回调方法名
	 */
	public void getAppInfo(String array, String callback) {
		// An invalid callback name ends the call with nothing sent to the page.
		if (!isJsFunctionName(callback)) {
			return;
		}
		String eventData = "";
		StringBuffer sb = new StringBuffer();
		String[] params = null;
		// Null or empty input leaves params null, so the loop is skipped and the callback runs
		// with no arguments.
		if (!TextUtils.isEmpty(array)) {
			params = array.split(",");
		}
		// Values are appended in the order requested, each quoted and followed by a comma; unknown
		// names are skipped and repeated names give repeated values.
		for (int i = 0; params != null && params.length > 0 && i < params.length; i++) {
			if ("clienttype".equalsIgnoreCase(params[i])) {
				// Client type, soft type and app version are read by casting the session client to
				// AppInfo.
				sb.append("\"").append(((AppInfo) SessionManager.client).getClientType()).append("\",");
			}
			if ("userid".equalsIgnoreCase(params[i])) {
				sb.append("\"").append(SessionManager.getInstance().getUserInfo().UserID).append("\",");
			}
			if ("softtype".equalsIgnoreCase(params[i])) {
				sb.append("\"").append(((AppInfo) SessionManager.client).getSoftType()).append("\",");
			}
			if ("appversion".equalsIgnoreCase(params[i])) {
				sb.append("\"").append(((AppInfo) SessionManager.client).getSoftVersion()).append("\",");
			}
		}
		eventData = sb.toString();
		// Drops the trailing comma: "userid,appversion" gives "\"42\",\"3.1\"," and then
		// "\"42\",\"3.1\"", so the page gets cb("42","3.1"); an empty result stays empty.
		if (eventData.length() > 1) {
			eventData = eventData.toString().substring(0, eventData.length() - 1);
		}
		loadJSMethod("javascript:" + callback + "(" + eventData + ");");
	}

	/**
	 * 微信（朋友圈）
	 */
	public void wxshare() {
		// Uses the share fields stored by the last onOperateClick.
		JalreVioProcessor.getInstance().shareToWechatMoments(buildshareListener,
				platactionListener);
	}

	/**
	 * 微信好友
	 */
	public void wxsharefriend() {
		JalreVioProcessor.getInstance().shareToWeChat(buildshareListener, platactionListener);
	}

	/**
	 * 点击返回键后的处理 默认不做处理
	 */
	public void back() {

	}

	/**
	 * 代理处理登录事件
	 * 
	 */
	public void login() {
		// Only opens the login screen; any follow-up to the page comes through jsCallBack in
		// onViewResume.
		Intent it = new Intent();
		it.setClass(mContext, LoginActivity.class);
		mContext.startActivity(it);
	}

	/**
	 * 在生命周期Resume中调用 webview为JS回调提供的时机
	 */
	@Override
	public void onViewResume() {
		// Cleared after one run so later resumes do not call the page again.
		if (!TextUtils.isEmpty(jsCallBack)) {
			loadJSMethod(jsCallBack);
			jsCallBack = null;
		}
	}

	@Override
	public void sendEmail() {
		// Uses the context held by the superclass, not mContext, and sends feedback only when it
		// is an Activity.
		if (context instanceof Activity) {
			FeedbackMailer fbm = new FeedbackMailer();
			fbm.sendFeedback((Activity) context);
		}
	}

	@Override
	public void onMoneyMasterShare(String title, final String link) {
		super.onMoneyMasterShare(title, link);
		UserInfo user = DepositDB.getInstance().getAnonymousLoginUser();
		DebugLog.Console.print("master", "理财师链接", "link>" + link + " title>" + title);
		// Without an anonymous login user or a link, no advisor request is sent.
		if (user == null || link == null) {
			return;
		}

		AdvisorRequest advisorRequest = new AdvisorRequest(null);
		ResultCallback<AdvisorInfo> cb = new ResultCallback<AdvisorInfo>() {

			@Override
			public void onResult(String resultCode, String message, int extra, AdvisorInfo result) {
				DebugLog.Console.print("master", "理财师返回", "message>" + message + " resultCode>" + resultCode + " "
						+ result);
				// A null result or an empty windCode opens nothing.
				if (result == null) {
					return;
				}

				if (!TextUtils.isEmpty(result.windCode)) {
					DebugLog.Console.print("master", "结果", "message>" + message + " resultCode>" + resultCode
							+ " " + result.windCode);

					// Opens the returned code the same way onSecurityClick does.
					F5Activity.setDelegateProvider(new DepositF5Config());
					final Intent intent = new Intent(mContext, F5Activity.class);
					intent.putExtra("position", 0);
					String[] codes = { result.windCode };
					SpeedCodeStore.getInstance().setCodes(codes);
					mContext.startActivity(intent);
				}
			}
		};
		// The user id is turned into a string by concatenation.
		advisorRequest.request("" + user.getUserID(), link, cb);
	}

	@Override
	public void onOtherAPPJump(String title, String scheme, String data) {
		super.onOtherAPPJump(title, scheme, data);

		// 1.判断是否安装改app，启动app
		// 2.如果没安装，则跳转到更多产品
		if (scheme != null) {
			Uri parseUri = Uri.parse(scheme.toLowerCase() + "://" + (data == null ? "" : data));
			Intent intent = new Intent();
			intent.setData(parseUri);
			// If no installed app can handle the URI, the more-products screen opens instead; a
			// null scheme does nothing.
			if (isHasInstall(intent)) {
				context.startActivity(intent);
			} else {
				Intent activityIntent = new Intent(context, MoreProductActivity.class);
				context.startActivity(activityIntent);
			}
		}
	}

	@Override
	public void onFundPurchaseClick(String windCode, String tradeCode) {
		super.onFundPurchaseClick(windCode, tradeCode);
		// Purchase handling is left entirely to the listener.
		if (mOnPurchaselistener != null) {
			mOnPurchaselistener.onPurchaseClick(windCode, tradeCode);
		}
	}

	public void setDelegateEventListener(OnDelegateEventListener purchaselistener) {
		this.mOnPurchaselistener = purchaselistener;
	}

	public boolean isHasInstall(Intent intent) {
		// True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> lists = pm.queryIntentActivities(intent,
				PackageManager.GET_SIGNATURES | PackageManager.MATCH_DEFAULT_ONLY);
		return lists.size() > 0;
	}

}
