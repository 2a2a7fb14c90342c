package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.bussiness.interconnect.login.manage.interf.InterconnectLoginListener;

/** The account data is refreshed: the opening is done and the screen closes with RESULT_OK. */
public class RemitLoginListener implements InterconnectLoginListener {
    private final Fund123RemitActivity activity;

    public RemitLoginListener(Fund123RemitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        activity.closeProgressBar();
        if (success) {
            activity.setResult(Fund123RemitActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showMessage(message);
        }
    }
}
