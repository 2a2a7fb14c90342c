package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;

/** The account data is refreshed: the opening is done and the screen closes with RESULT_OK. */
public class RegisterLoginListener implements InterconnectLoginListener {
    private final JiaShiRegisterSmsActivity activity;

    public RegisterLoginListener(JiaShiRegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        activity.closeProgressBar();
        if (success) {
            activity.setResult(JiaShiRegisterSmsActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showMessage(message);
        }
    }
}
