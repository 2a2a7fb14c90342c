package wind.deposit.windtrade.tradeplatform.activity.register.common;

import net.renvatec.listener.BaseRequestStateListener;

/** The password was set: the account is marked and the screen finishes; a failure is shown. */
public class PwdInitRequestListener implements BaseRequestStateListener {
    private final WindTradePwdInitActivity activity;

    public PwdInitRequestListener(WindTradePwdInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void preRequest() {
    }

    @Override
    public void postRequest() {
        WindTradePwdInitActivity.markTradePasswordSet(activity);
        WindTradePwdInitActivity.runFinishTask(activity);
    }

    @Override
    public void error(String errorMsg) {
        activity.closeProgressBar();
        activity.nextButton.setEnabled(true);
        activity.showToast(errorMsg);
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        error(errorMsg);
    }
}
