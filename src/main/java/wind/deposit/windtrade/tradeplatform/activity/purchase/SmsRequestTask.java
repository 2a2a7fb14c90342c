package wind.deposit.windtrade.tradeplatform.activity.purchase;

import base.TaskRunner;

/** The 60 s count-down before the code can be sent again; the resend link is off meanwhile. */
public class SmsRequestTask implements Runnable {
    private final PurchaseSmsActivity activity;
    private int seconds = 60;

    public SmsRequestTask(PurchaseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (seconds > 0) {
            activity.resendView.setEnabled(false);
            activity.resendView.setText(seconds + "秒后重发");
            seconds--;
            TaskRunner.getInstance(activity).postDelayed(this, 1000L);
        } else {
            activity.resendView.setEnabled(true);
            activity.resendView.setText("重新发送");
        }
    }
}
