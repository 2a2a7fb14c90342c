/*
 * Answers requests from a page in a ShellWebView; the base class parses and routes each request,
 * and the methods here carry it out. Replies reach the page by loading a javascript: URL that
 * calls the page's named callback. The callback must first pass a name pattern, and nothing is
 * sent when it fails or when mWebView is null. User, device and app values are cached in
 * loadPageData once at construction and served by getInfo. getSkyData runs a network request and
 * returns its result to the page, or shows an error toast on the UI thread.
 */
package shell.delegate;

import net.renvatec.model.Error.ParseError;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;


import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.config.ScreenController;
import com.selmetix.sky.api.BaseHandle;
import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.model.UserInfo;

import h.m.s.util.CommonUtil2;

import com.selmetix.init.component.BaseApplication;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;
import net.renvatec.processor.InterfaceFactory;

import wind.deposit.bussiness.recommend.webshell.view.ShellWebView;
import shell.model.ActionParamInfo;
import shell.net.GetSkyDataBo;
import shell.net.IGetSkyDataBo;
import shell.net.SkyDataResp;

import app.common.util.AppHelper;
import app.sky2.ValueHolder;
import com.selmetix.eagle.useraction.SkyUserAction;

import app.util.AppUtils2;

import app.business.version.AppInfo;

/**
 * shell框架默认实现
 * 
 * 
 */
public class DefaultShellDelegate extends ShellDelegate {

	/**
	 * Target of every javascript: call; setWebView may replace it, and it is null-checked before
	 * each load.
	 */
	public ShellWebView mWebView;

	public Activity mActivity;

	/**
	 * 记录获取全局信息数据
	 */
	public Map<String, String> loadPageData = new HashMap<String, String>();

	/**
	 * js回调函数名：标识符或以点分隔的成员路径
	 */
	private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	/**
	 * Accepts names such as onData or app.cb.done; a null or empty string, or a name with
	 * brackets, quotes or spaces, fails, so only a plain dotted name is spliced into the URL.
	 */
	private static boolean isCallbackName(String callback) {
		return callback != null && CALLBACK_NAME.matcher(callback).matches();
	}

	public DefaultShellDelegate(Activity mActivity, ShellWebView mWebView) {
		this.mActivity = mActivity;
		this.mWebView = mWebView;
		initUserData();
	}

	/**
	 * Serializes the response to JSON before switching threads, then calls callback(json) on the
	 * UI thread.
	 */
	private void doSkyData(final String callback, SkyDataResp result) {
		if (!isCallbackName(callback)) {
			return;
		}
		final String jsonResult = JSON.toJSONString(result);
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if( mWebView==null ){
					return;
				}
				mWebView.loadUrl("javascript:" + callback + "(" + jsonResult + ")");
			}
		});
	}

	@Override
	public void getInfo(String keys, String callback) {
		if( TextUtils.isEmpty(callback) ){
			return;
		}
		if( !isCallbackName(callback) ){
			return;
		}
		if(TextUtils.isEmpty(keys) ){
			return;
		}
		// Joins the cached values in key order, so keys "mobile,userid" become
		// callback("<mobile>","<userid>") with two JavaScript arguments; a key not in the map
		// appends null.
		StringBuffer buffer = new StringBuffer();
		try {
			String[] split = keys.split(",");
			for (int i = 0; i < split.length; i++) {
				// The last key gets no trailing comma.
				if (i != split.length - 1) {
					buffer.append(loadPageData.get(split[i]));
					buffer.append(",");
				} else {
					buffer.append(loadPageData.get(split[i]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if( mWebView==null ){
			return;
		}
		mWebView.loadUrl("javascript:" + callback + "(" + buffer.toString() + ");");
	}

	@Override
	public void getSkyData(String cmdCode, String inputParam, final String callback) {
		ValueHolder log = new ValueHolder("web页面与app交互，调用sky接口");
		ScreenController context = BaseApplication.getInstance().getConfig();
		IGetSkyDataBo getSkyDataBo = InterfaceFactory.getInterface(IGetSkyDataBo.class, GetSkyDataBo.class,null);
		// The config object is cast to AppInfo, which supplies the client type, soft type and
		// version sent with the request.
		AppInfo appInfo = (AppInfo) context;
		getSkyDataBo.getSkyData(appInfo.getClientType(), appInfo.getSoftType(), appInfo.getSoftVersion(), cmdCode, inputParam,
				new BaseRequestObjectListener<SkyDataResp>() {

					@Override
					public void onError(final Error error, Token<?> token, BaseHandle context, final Object errorData) {
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// A String error payload is shown as the toast text; any other
								// payload falls back to text built from the Error by ParseError.
								if( errorData instanceof String ){
									AppUtils2.showToast(errorData+"",1);
								}else{
									AppUtils2.showToast(ParseError.parse2Str(error),1);
								}
							}
						});
					}

					@Override
					public void render(SkyDataResp result) {
						// Success goes through doSkyData, which checks the callback again and
						// switches to the UI thread.
						doSkyData(callback, result);
					}
				}, log);
	}

	public void initUserData() {
		// Runs once from the constructor. With no user the map stays empty, and
		// getInfo then emits null for every key.
		UserInfo userInfo = SessionManager.getInstance().getUserInfo();
		if( userInfo==null ){
			return;
		}

		// Values are stored already wrapped in double quotes, so getInfo can paste them in as
		// JavaScript string literals.
		loadPageData.put("mobile", "\"" + userInfo.UserPhone + "\"");
		loadPageData.put("userid", "\"" + userInfo.UserID + "\"");
		loadPageData.put("devicetoken", "\"" + CommonUtil2.getDeviceId() + "\"");

		ScreenController context = BaseApplication.getInstance().getConfig();
		AppInfo appInfo = (AppInfo) context;
		loadPageData.put("appversion", "\"" + appInfo.getSoftVersion() + "\"");
		loadPageData.put("softtype", "\"" + appInfo.getSoftType() + "\"");
		loadPageData.put("clienttype", "\"" + appInfo.getClientType() + "\"");
	}

	@Override
	public void jumpPage(String function, String param, String data) {
		// data is not forwarded, and JumpHelper's boolean result is ignored.
		JumpHelper.jumpPage(mActivity, function, param);
	}

	@Override
	public void popvc() {
		// Finishes the hosting activity on the UI thread, which closes the web page.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mActivity.finish();
			}
		});
	}

	@Override
	public void back() {

	}

	@Override
	public void close() {

	}

	@Override
	public void login(String callBack) {

	}

	@Override
	public void userAction(String actionId, List<ActionParamInfo> actionParamInfo) {
		// A null or empty list tracks the action without parameters.
		SkyUserAction.ParamItem[] infos = new SkyUserAction.ParamItem[0];
		if(actionParamInfo != null){
			// Each ActionParamInfo becomes a ParamItem of its name and value, in list order.
			infos = new SkyUserAction.ParamItem[actionParamInfo.size()];
			for(int i=0;i<infos.length;i++){
				infos[i] = new SkyUserAction.ParamItem(actionParamInfo.get(i).getParamname(), actionParamInfo.get(i).getParamvalue());
			}
		}
		AppHelper.trackUserAction(actionId, infos);
	}

	@Override
	public void alertDialog(String msg) {

	}

	@Override
	public void extraOperate(String operate, String data, String callblack) {

	}

	/**
	 * The posted runnables read mWebView only when they run, so a swap here also redirects replies
	 * that are already queued.
	 */
	public void setWebView(ShellWebView webView) {
		this.mWebView = webView;
	}
}
