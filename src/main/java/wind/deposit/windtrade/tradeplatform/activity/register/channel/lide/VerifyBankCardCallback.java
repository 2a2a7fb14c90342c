package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import com.lanvilio.chinapay.util.Utils;

import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The signing order is ready: it is kept for the signing check and ChinaPay opens (answer under 20482). */
public class VerifyBankCardCallback implements ResultCallback<VerifyBankCardRequest> {
    private final LideBankCardInputActivity activity;

    public VerifyBankCardCallback(LideBankCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyBankCardRequest body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null) {
            activity.merchantOrderId = body.getMerchantOrderId();
            Utils.startPay(activity, body.getMerchantOrderId(), 20482);
        } else {
            activity.showMessage(msg);
        }
    }
}
