package app.fund.business.more;

import android.view.View;

import wind.deposit.bussiness.more.RiskEvaluateActivity;

/** The title bar's switch tab: hands the switch to the page, at most once per waitMillis. */
public class RiskEvaluateTabClickListener implements View.OnClickListener {
    public final RiskEvaluateActivity activity;

    public RiskEvaluateTabClickListener(RiskEvaluateActivity activity) {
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
