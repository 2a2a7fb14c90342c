/*
 * Runnable that copies the web view's page title into the activity's title view and hides the
 * subtitle view when it has no text. Titles that are empty or start with "http" are not copied.
 * Nothing happens if the activity has no navigation bar.
 */
package web.callbacks;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public final class TitleUpdateRunnable implements Runnable {
    public final WebViewActivity activity;
    public final WebView webView;

    public TitleUpdateRunnable(WebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    @Override
    public final void run() {
        WebViewActivity webViewActivity = this.activity;
        WebView webView = this.webView;
        if (webViewActivity.navigationBar != null) {
            String title = webView.getTitle();
            // The subtitle is hidden only when empty; it is never made visible again here.
            if (webViewActivity.subtitleView != null && TextUtils.isEmpty(webViewActivity.subtitleView.getText().toString())) {
                webViewActivity.subtitleView.setVisibility(View.GONE);
            }

            if (webViewActivity.titleView != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                // If the title contains the subtitle text, every parenthesis is removed and then
                // the subtitle text, e.g. title "Report (Q1)" with subtitle "Q1" becomes "Report "
                // with a trailing space.
                if (webViewActivity.subtitleView != null && !TextUtils.isEmpty(webViewActivity.subtitleView.getText().toString()) && title.contains(webViewActivity.subtitleView.getText().toString())) {
                    title = title.replace("(", "").replace(")", "").replace(webViewActivity.subtitleView.getText().toString(), "");
                }

                webViewActivity.titleView.setText(title);
            }
        }

    }
}
