/*
 * Runs once the verification step shown by IdCardVerifyClickListener hands back a token. It starts
 * the activity's send-code countdown if that is idle, opens the progress bar, and asks the account
 * service to send the forgot-password SMS for the stored ID number. Errors are forwarded to
 * CallbackDispatcher.
 */
package app.account.modifypwd;

import java.util.Timer;

import app.common.Callback2;
import app.common.CallbackDispatcher;
import app.trade.AccountManager;
import app.view.listener.CountdownTask;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import wind.deposit.bussiness.interconnect.view.TimerView;

public class SendSmsCallback implements Callback2 {
    public final FindTradePwdActivity activity;
    public final String idCard;

    public SendSmsCallback(FindTradePwdActivity activity, String idCard) {
        this.activity = activity;
        this.idCard = idCard;
    }

    @Override
    public void call(Object obj) {
        String token = (String) obj;

        TimerView autoCodeTimer = this.activity.autoCodeTimer;
        // The button tag works as a running flag: 0 means idle. Setting it to 1 and disabling the
        // button keeps a second countdown from starting while one runs.
        if (((Integer) autoCodeTimer.button.getTag()).intValue() == 0) {
            autoCodeTimer.button.setTag(Integer.valueOf(1));
            autoCodeTimer.button.setEnabled(false);
            Timer timer = autoCodeTimer.timer = new Timer();
            autoCodeTimer.elapsedSeconds = autoCodeTimer.countdownSeconds;
            // The first tick comes after 100 ms and then one every 1000 ms, counting from
            // countdownSeconds.
            timer.schedule(new CountdownTask(autoCodeTimer), 100L, 1000L);
        }
        this.activity.openProgressBar();

        AccountManager accountManager = AccountManager.getInstance();
        AccountManager.getService().sendForgetPwdSms(this.idCard, token, this.activity.sendCodeCallback);
    }

    @Override
    public void error(int code, int subCode, String msg) {
        CallbackDispatcher.dispatchError(this, code, subCode, msg);
    }

    @Override
    public void error(int code, String msg) {
        CallbackDispatcher.dispatchShortError(this, code, msg);
    }
}
