package app.core.module.account.photo.bind;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.AuthData;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

import app.httplog.HttpCallback;
import app.session2.SessionManager;
import app.site.SiteConfig;
import app.sky2.ValueHolder;
import app.trade.handler.TradeCallbackAdapter;
import app.trade.request.CommandRequest;
import app.trade.request.TradeRequestProvider;
import app.trade.request2.TradeResultListener;
import okhttp3.Call;
import okhttp3.Response;
import upload.UploadHelper;
import wind.deposit.bussiness.interconnect.login.net.model.ThirdPartyBind;

/**
 * Binds a third-party (WeChat) account to the logged-in account and uploads the avatar image.
 */
public class ThirdPartyBinder {

	public static final ThirdPartyBinder instance = new ThirdPartyBinder();

	/**
	 * Sends the bind; flag 0 is the first attempt, 1 binds even when the WeChat account is bound
	 * to another account.
	 */
	public void bind(String thirdPartyId, String type, String userName, String url, int flag,
			TradeResultListener<ThirdPartyBind> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("thirdPartyId", thirdPartyId);
		params.put("type", type);
		params.put("flag", String.valueOf(flag));
		params.put("userName", userName);
		params.put("url", url);
		TradeRequestProvider.tradeRequest.sendRequest(new CommandRequest(params, "BIND_THIRD_PARTY_ACCOUNT"),
				new TradeCallbackAdapter<>(callback, ThirdPartyBind.class), new ValueHolder("绑定第三方账户"));
	}

	/**
	 * Uploads the image file on the calling thread; the image URL, or null when the server keeps
	 * the image for review or the upload fails.
	 */
	public String uploadImage(String imageType, String portrait, String filePath) {
		String url = SessionManager.getInstance().getConfig() == null ? null
				: SessionManager.getInstance().getConfig().headPathUrl;
		if (SiteConfig.hasSelectedSite()) {
			url = "https://" + SiteConfig.getCurrentSiteUrl() + "/jfire/image/uploadUserImage.do";
		} else if (TextUtils.isEmpty(url)) {
			url = SiteConfig.buildUrl(true, SiteConfig.INSTANCE.readSavedSite() + "/jfire/image/uploadUserImage.do");
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("imageType", imageType);
		params.put("protrait", portrait);
		AuthData authData = SkyProcessor.getInstance().getAuthData();
		params.put("sessionId", authData == null ? "" : authData.sessionId);
		params.put("appId", "YOUR_APP_ID");
		final String[] imgUrl = new String[1];
		UploadHelper.upload(url, new File(filePath), params, new HttpCallback<String>() {
			@Override
			public String parseResponse(Call call, Response response) throws java.io.IOException {
				if (response.code() != HttpURLConnection.HTTP_OK || response.body() == null) return null;
				return JSON.parseObject(response.body().string()).getString("messageBody");
			}

			@Override
			public void onSuccess(String result) {
				imgUrl[0] = result;
			}

			@Override
			public void onFailure(Call call, Exception e) {
			}
		});
		return imgUrl[0];
	}
}
