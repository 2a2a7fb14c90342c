package wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123;

import com.lanvilio.chinapay.util.Utils;

import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The signing order of the new card is ready: ChinaPay opens for it (answer under 20485). */
public class BindCardCallback implements ResultCallback<VerifyBankCardRequest> {
    private final Fund123BindCardActivity activity;

    public BindCardCallback(Fund123BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyBankCardRequest body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null) {
            Utils.startPay(activity, body.getMerchantOrderId(), 20485);
        } else {
            activity.showMessage(msg);
        }
    }
}
