package app.fund.business.more;

import android.view.View;

import wind.deposit.bussiness.more.Risk2Activity;

/** The title bar's switch tab: hands the switch to the page, at most once per waitMillis. */
public class Risk2TabClickListener implements View.OnClickListener {
    public final Risk2Activity activity;

    public Risk2TabClickListener(Risk2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - activity.lastClickTime < activity.waitMillis) {
            return;
        }
        activity.lastClickTime = now;
        activity.webView.loadUrl("javascript:tabChange()");
    }
}
