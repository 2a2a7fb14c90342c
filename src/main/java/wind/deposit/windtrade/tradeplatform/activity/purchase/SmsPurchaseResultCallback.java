package wind.deposit.windtrade.tradeplatform.activity.purchase;

import java.math.BigDecimal;

import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Reply to the purchase with the SMS code: the receipt on success, else the message. */
public class SmsPurchaseResultCallback implements ResultCallback<BuyAndRedeemResult> {
    private final PurchaseSmsActivity activity;

    public SmsPurchaseResultCallback(PurchaseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, BuyAndRedeemResult body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode)) {
            BigDecimal amount = (BigDecimal) activity.getIntent().getSerializableExtra("purchaseAmmount");
            PurchaseResultCallback.showReceipt(activity, activity.getIntent().getStringExtra("windcode"),
                    activity.getIntent().getStringExtra("fundName"), amount == null ? null : amount.toPlainString(),
                    activity.channelId, body);
        } else {
            activity.verifyButton.setEnabled(true);
            activity.showMessage(msg);
        }
    }
}
