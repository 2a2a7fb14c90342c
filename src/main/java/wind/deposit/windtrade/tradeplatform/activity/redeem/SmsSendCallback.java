package wind.deposit.windtrade.tradeplatform.activity.redeem;

import base.TaskRunner;

/** The 60 s count-down before the code can be sent again; the resend button is off meanwhile. */
public class SmsSendCallback implements Runnable {
    private final RedeemSmsActivity activity;
    private int seconds = 60;

    public SmsSendCallback(RedeemSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (seconds > 0) {
            activity.resendButton.setEnabled(false);
            activity.resendButton.setText(seconds + "秒后重发");
            seconds--;
            TaskRunner.with(activity).postDelayed(this, 1000L);
        } else {
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText("重新发送");
        }
    }
}
