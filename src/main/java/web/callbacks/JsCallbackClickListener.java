/*
 * Click handler that acts only when the activity holds a snapshot URL and was started with a
 * "js_callback" intent extra. It reloads the snapshot URL in the shell web view, posts
 * NewCallBackEvent(true) on the default EventBus, then hides the snapshot container and shows the
 * share button.
 */
package web.callbacks;

import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.home.model.NewCallBackEvent;

public final class JsCallbackClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public JsCallbackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity webViewActivity = this.activity;
        String callback = webViewActivity.getIntent().getStringExtra("js_callback");
        if (!TextUtils.isEmpty(webViewActivity.snapShotUrl) && !TextUtils.isEmpty(callback)) {
            webViewActivity.mShellWebView.loadUrl(webViewActivity.snapShotUrl);
            NewCallBackEvent event = new NewCallBackEvent(true);
            // An exception while posting is only printed, so the views are still switched back
            // afterwards.
            try {
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webViewActivity.snapShotContainer.setVisibility(View.GONE);
            webViewActivity.shareButton.setVisibility(View.VISIBLE);
        }

    }
}
