package wind.deposit.bussiness.interconnect.account.activity;

import java.util.TimerTask;

/**
 * Each second while the recovery screen is started: during the 60 seconds after the last request
 * ("time") the submit button is off and shows the seconds left, afterwards it is on again.
 */
public class CountdownTask extends TimerTask {
    public final NextFindLoginPwdActivity activity;

    public CountdownTask(NextFindLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long left = 60 - (System.currentTimeMillis() - activity.preferences.getLong("time", 0L)) / 1000;
                activity.submitButton.setEnabled(left <= 0);
                activity.submitButton.setText(left > 0 ? left + "秒后可再次找回" : "提交");
            }
        });
    }
}
