/*
 * Requests the receive URL for the running app version from the boot API and parses the HTTP 200
 * body as JSON. A receiveUrl value is written to the session's cachedSessionId field. Any pending
 * listener on the CouponFetcher is then shown its coupon on the UI thread and cleared. A non-200
 * response leaves the session and the listener untouched, and any exception, including a parse
 * failure, is only logged. The connection and streams are closed on every path.
 */
package app.coupon.boot;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.log.log1.LogHelper;

import app.config.BaseConfig;
import app.config.ScreenController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.privacy.ShareCallbackImpl;
import app.privacy.ShowReceiveCouponTask;
import app.session2.SessionManager;
import wind.deposit.ActionCallback;

/**
 * Fetches the coupon receive URL, stores it in the session and notifies a pending listener on the UI thread.
 */
public class ReceiveUrlFetcher implements Runnable {
	public final CouponFetcher fetcher;

	public ReceiveUrlFetcher(CouponFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream stream = null;
		ByteArrayOutputStream bos = null;

		try {
			final ScreenController client = SessionManager.client;
			// With no session client set, a fixed version string is sent instead, so the request
			// still goes out.
			final String version = (client != null) ? ((BaseConfig) client).getVersion() : "4.6.0";
			final String apiUrl = fetcher.getBaseUrl() + "/guessweb/api/Boot/GetReceiveUrl?apptype=1&appversion="
					+ version;
			connection = (HttpURLConnection) new URL(apiUrl).openConnection();
			connection.setConnectTimeout(3000);

			// getResponseCode performs the request, and any status other than 200 skips both
			// parsing and the listener.
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				stream = connection.getInputStream();
				bos = new ByteArrayOutputStream();
				int n;
				byte[] bytes = new byte[8192];
				while (-1 != (n = stream.read(bytes))) {
					bos.write(bytes, 0, n);
					bos.flush();
				}

				final String string = bos.toString();
				final JSONObject object = JSON.parseObject(string);

				// A reply without receiveUrl keeps the earlier value but still triggers the
				// listener below.
				if (object.containsKey("receiveUrl")) {
					SessionManager.getInstance().cachedSessionId = object.getString("receiveUrl");
				}

				if (null != fetcher.listener) {
					// Any listener that is not an ActionCallback is cast to ShareCallbackImpl.
					// Another type throws here, before the listener is cleared, and the catch only
					// logs it.
					if (fetcher.listener instanceof ActionCallback) {
						ThreadUtils.runOnUiThread(((ActionCallback) fetcher.listener).owner::showCoupon);
					} else {
						ThreadUtils.runOnUiThread(new ShowReceiveCouponTask(((ShareCallbackImpl) fetcher.listener).holder));
					}
					// Once cleared, a later fetch only refreshes the stored value.
					fetcher.listener = null;
				}
			}

		} catch (Exception e) {
			LogHelper.e("Error", getClass().getSimpleName() + "->getAcquireCouponUrl:" + e.toString());
		} finally {
			if (null != bos) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}

			if (null != stream) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}

			if (null != connection) {
				connection.disconnect();
			}
		}
	}
}
