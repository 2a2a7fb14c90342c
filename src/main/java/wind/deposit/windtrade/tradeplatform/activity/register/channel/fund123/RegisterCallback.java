package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The identity was confirmed with the SMS code: the trade account is kept and the screen closes. */
public class RegisterCallback implements ResultCallback<Register> {
    private final Fund123AuthSmsActivity activity;

    public RegisterCallback(Fund123AuthSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, Register body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode)) {
            Fund123AuthSmsActivity.saveTradeAccount(activity);
            activity.setResult(Fund123AuthSmsActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showMessage(msg);
        }
    }
}
