package app.fund.business.more;

import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.more.RiskResultActivity;

/** Plugin pages of {@link RiskResultActivity}: the survey page opens in its web view. */
public class RiskResultCallback extends RiskPageCallback {
    public final RiskResultActivity activity;

    public RiskResultCallback(RiskResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public PresenterWebView webView() {
        return activity.webView;
    }
}
