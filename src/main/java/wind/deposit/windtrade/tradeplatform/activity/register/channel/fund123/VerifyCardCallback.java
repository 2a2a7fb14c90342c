package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import com.lanvilio.chinapay.util.Utils;

import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The signing order is ready: ChinaPay opens for it, its answer comes back under 20482. */
public class VerifyCardCallback implements ResultCallback<VerifyBankCardRequest> {
    private final Fund123RegisterSmsActivity activity;

    public VerifyCardCallback(Fund123RegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyBankCardRequest body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null) {
            Utils.startPay(activity, body.getMerchantOrderId(), 20482);
        } else {
            activity.showMessage(msg);
        }
    }
}
