package wind.deposit.bussiness.recommend.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 意见反馈
 */
public class FeedbackActivity extends WebViewActivity {
    public String feedbackUserData;

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // loadPageUrl sends this string as the POST body, so the launching intent needs to supply
        // it.
        feedbackUserData = intent.getStringExtra("user_data_for_txc_feedback");
    }

    @Override
    public void loadPageUrl() {
        // History is cleared before the POST so the posted page starts a fresh back stack.
        mShellWebView.clearHistory();
        mShellWebView.getSettings().setJavaScriptEnabled(true);
        mShellWebView.getSettings().setDomStorageEnabled(true);
        mShellWebView.setWebViewClient(webViewClient);
        this.mShellWebView.postUrl(url, feedbackUserData.getBytes());
    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            if (url == null) return false;

            try {
                // If no app handles the weixin link, startActivity throws, and returning false
                // lets the WebView try the URL itself.
                if (url.startsWith("weixin://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            // Any other link is loaded in this same view; returning true stops the WebView from
            // loading it a second time.
            view.loadUrl(url);
            return true;
        }

    };

}
