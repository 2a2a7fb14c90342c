package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * The account was opened with the SMS code. Next step 2004 asks for ChinaPay signing, 2002 for
 * the signing check; otherwise the opening is done.
 */
public class RegisterSmsCallback implements ResultCallback<Register> {
    private final Fund123RegisterSmsActivity activity;

    public RegisterSmsCallback(Fund123RegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, Register body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
        } else if (nextStep == 2004) {
            TradeService.startChinaPay(activity.bindCardId, 101, activity.verifyCardCallback);
        } else if (nextStep == 2002) {
            activity.checkSign();
        } else {
            activity.setResult(Fund123RegisterSmsActivity.RESULT_OK);
            activity.finish();
        }
    }
}
