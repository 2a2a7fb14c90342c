package app.module.business.interconnect.account.listener;

import wind.deposit.bussiness.interconnect.account.activity.ResetPwdActivity;

/** After a failed code request: stops the countdown and frees the "get code" button at once. */
public class SendCodeFailedTask implements Runnable {
    public final ResetPwdActivity activity;

    public SendCodeFailedTask(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countDown != null) {
            activity.countDown.cancel();
        }
        activity.saveLastBackTime(0L);
        activity.validateCodeButton.setEnabled(true);
        activity.validateCodeButton.setText("获取验证码");
    }
}
