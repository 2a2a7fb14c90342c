package wind.deposit.windtrade.tradeplatform.activity.redeem;

import cmd.callback.CmdCallback;

/** A matching trade password submits the redemption; a wrong one is shown. */
public class TradePasswordCallback implements CmdCallback<String> {
    private final RedeemDetailActivity activity;

    public TradePasswordCallback(RedeemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String interfaceCode, String message, int nextStep, String data) {
        if ("E0000".equals(interfaceCode)) {
            activity.submitRedeem();
        } else {
            activity.closeProgressBar();
            activity.showMessage(message);
        }
    }
}
