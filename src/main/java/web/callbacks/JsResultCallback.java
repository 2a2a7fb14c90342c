/*
 * Receives the string result of a JavaScript evaluation and asks the activity to capture a
 * snapshot of the given web view unless the result is empty or reads true.
 */
package web.callbacks;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public class JsResultCallback implements ValueCallback<String> {
    public final WebViewActivity activity;
    public final WebView webView;

    public JsResultCallback(WebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(String s) {
        String result = s;
        // Quote marks are stripped before comparing, e.g. "\"true\"" becomes true and no snapshot
        // is taken, while "false" or "null" triggers one.
        if (!TextUtils.isEmpty(result) && !result.replaceAll("\"", "").replaceAll("'", "").equalsIgnoreCase("true")) {
            activity.captureSnapShot(webView);
        }

    }
}
