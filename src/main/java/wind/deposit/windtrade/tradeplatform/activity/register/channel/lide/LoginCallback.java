package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;

/** The account data is refreshed: the opening is done and the screen closes with RESULT_OK. */
public class LoginCallback implements InterconnectLoginListener {
    private final LideRegisterSmsActivity activity;

    public LoginCallback(LideRegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        activity.closeProgressBar();
        if (success) {
            activity.setResult(LideRegisterSmsActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showMessage(message);
        }
    }
}
