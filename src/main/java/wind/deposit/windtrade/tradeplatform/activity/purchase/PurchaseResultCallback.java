package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.content.Intent;

import wind.deposit.windtrade.tradeplatform.activity.TradeActivity;
import wind.deposit.windtrade.tradeplatform.activity.redeem.TradeResultActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * Purchase reply: next step 1003 asks for the SMS code first; any other success shows the
 * receipt and closes the whole purchase flow.
 */
public class PurchaseResultCallback implements ResultCallback<BuyAndRedeemResult> {
    private final PurchaseDetailInfoActivity activity;

    public PurchaseResultCallback(PurchaseDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, BuyAndRedeemResult body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
        } else if (nextStep == 1003) {
            activity.startSmsActivity();
        } else {
            showReceipt(activity, activity.fundCode, activity.getIntent().getStringExtra("fundName"),
                    activity.amount, activity.channelId, body);
        }
    }

    /** Opens the purchase receipt and ends the flow with 65535, which closes the screens beneath. */
    static void showReceipt(TradeActivity activity, String fundCode, String fundName, String amount,
                            int channelId, BuyAndRedeemResult result) {
        Intent intent = new Intent(activity, TradeResultActivity.class);
        intent.putExtra("fund_code", fundCode);
        intent.putExtra("fund_name", fundName);
        intent.putExtra("trade_type", 0);
        intent.putExtra("apply_amount", amount);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("trade_result", result);
        activity.startActivity(intent);
        activity.finishWithResult();
    }
}
