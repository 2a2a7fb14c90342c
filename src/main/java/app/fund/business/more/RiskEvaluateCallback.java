package app.fund.business.more;

import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.more.RiskEvaluateActivity;

/** Plugin pages of {@link RiskEvaluateActivity}: the survey page opens in its web view. */
public class RiskEvaluateCallback extends RiskPageCallback {
    public final RiskEvaluateActivity activity;

    public RiskEvaluateCallback(RiskEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public PresenterWebView webView() {
        return activity.webView;
    }
}
