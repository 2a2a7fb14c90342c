package app.fund.business.more;

import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.more.Risk2Activity;

/** Plugin pages of {@link Risk2Activity}: the survey page opens in its web view. */
public class Risk2Callback extends RiskPageCallback {
    public final Risk2Activity activity;

    public Risk2Callback(Risk2Activity activity) {
        this.activity = activity;
    }

    @Override
    public PresenterWebView webView() {
        return activity.webView;
    }
}
