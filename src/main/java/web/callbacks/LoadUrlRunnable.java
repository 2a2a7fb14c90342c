/*
 * Runnable that loads a URL or a javascript: script in the activity's shell web view;
 * ChatInputMenuListener posts it with runOnUiThread.
 */
package web.callbacks;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

public final class LoadUrlRunnable implements Runnable {
    public final WebViewActivity activity;
    public final String url;

    public LoadUrlRunnable(WebViewActivity webViewActivity, String finalJs) {
        this.activity = webViewActivity;
        this.url = finalJs;
    }

    @Override
    public final void run() {
        BaseWebActivity webActivity = this.activity;
        String targetUrl = this.url;
        PresenterWebView webView = webActivity.mShellWebView;
        // A null web view makes the run a no-op.
        if (webView != null) {
            webView.loadUrl(targetUrl);
        }

    }
}
