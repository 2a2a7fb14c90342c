package wind.deposit.windtrade.tradeplatform.activity.purchase;

import net.renvatec.listener.BaseRequestStateListener;

/** A matching trade password submits the purchase; a wrong one is shown. */
public class TradePasswordCheckListener implements BaseRequestStateListener {
    private final PurchaseDetailInfoActivity activity;

    public TradePasswordCheckListener(PurchaseDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void preRequest() {
    }

    @Override
    public void postRequest() {
        activity.purchase();
    }

    @Override
    public void error(String errorMsg) {
        activity.closeProgressBar();
        activity.showMessage(errorMsg);
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        error(errorMsg);
    }
}
