package wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123;

import android.content.Intent;

import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * The new card is signed: it goes back to the card list as "bindcard_id", "bank_name" and
 * "bank_number"; otherwise the reason is shown.
 */
public class SignResultCallback implements ResultCallback<SignResult> {
    private final Fund123BindCardActivity activity;

    public SignResultCallback(Fund123BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, SignResult body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null && body.getSignStatus() == 1) {
            Intent data = new Intent();
            data.putExtra("bindcard_id", activity.bindCardId);
            data.putExtra("bank_name", activity.getBankName());
            data.putExtra("bank_number", activity.getCardNo());
            activity.setResult(Fund123BindCardActivity.RESULT_OK, data);
            activity.finish();
        } else {
            activity.showMessage(msg == null || msg.isEmpty() ? "签约未完成" : msg);
        }
    }
}
