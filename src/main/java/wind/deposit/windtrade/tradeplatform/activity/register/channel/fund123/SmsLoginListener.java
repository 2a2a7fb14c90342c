package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;

/** The account data is refreshed: the opening is done and the screen closes with RESULT_OK. */
public class SmsLoginListener implements InterconnectLoginListener {
    private final Fund123VerifyBankSmsActivity activity;

    public SmsLoginListener(Fund123VerifyBankSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        activity.closeProgressBar();
        if (success) {
            activity.setResult(Fund123VerifyBankSmsActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showMessage(message);
        }
    }
}
