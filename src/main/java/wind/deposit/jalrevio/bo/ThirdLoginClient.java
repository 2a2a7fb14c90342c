package wind.deposit.jalrevio.bo;

import android.content.Context;

import app.share.ShareManager;
import app.share.callback.ShareListener;

import com.selmetix.share.config.PlatformName;

import java.util.HashMap;

import wind.deposit.bussiness.dradebex.share.PackageManagerUtil;

/**
 * Maps app names to package names and starts third-party authorization. Only APP_WECHAT has a
 * package mapped.
 */
public class ThirdLoginClient {

	public static final String APP_WECHAT = "Wechat";

	public static final String PACKAGE_WEIXIN = "com.tencent.mm";

	private static final String TAG = "ThirdLoginClient";

	private static ThirdLoginClient client = new ThirdLoginClient();

	/**
	 * Returns the one instance created at class load, so every caller shares it. The context
	 * argument is not read.
	 */
	public static ThirdLoginClient getInstance(Context context) {
		return client;
	}
	/**
	 * 根据应用名获得应用包名称
	 * 
	 * @param app
	 * @return
	 */
	public String getPackageName(String app) {
		// A null or unmapped name gives null, and isAvilible then passes that null on to
		// PackageManagerUtil.
		if (app == null) {
			return null;
		}
		if (app.equals(APP_WECHAT)) {
			return PACKAGE_WEIXIN;
		}
		return null;
	}

	/**
	 * 判断app是否安装
	 * 
	 * @param context
	 * @param app
	 *            需要判断的app
	 * @return 是否安装
	 */
	public boolean isAvilible(Context context,String app) {
		String packageName = getPackageName(app);
		return PackageManagerUtil.isAvilible(context, packageName);
	}

	/**
	 * Called when the screen that started a login closes. The authorisation keeps no per-screen
	 * state (ShareManager holds one wrapper per platform), so there is nothing to release.
	 */
	public void stopShareSDK(String app, Context context) {
	}

	public void login(PlatformName platformName, final Context context, final ThirdPartyAuthListener authCallBack) {
		// Each library callback is forwarded unchanged to authCallBack, so authCallBack must be
		// non-null or the callback throws.
		ShareManager.authorize(platformName, new ShareListener() {
			@Override
			public void onComplete(PlatformName platformName, HashMap<String, Object> hashMap) {
				authCallBack.onComplete(platformName, hashMap);
			}

			@Override
			public void onError(PlatformName platformName, Throwable throwable) {
				authCallBack.onError(platformName, throwable);
			}

			public void onCancel(PlatformName platformName) {
				authCallBack.onCancel(platformName);
			}
		});
	}
}
