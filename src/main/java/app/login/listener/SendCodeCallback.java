/*
 * Handles the result of an SMS code request on the SMS login screen. Success clears the code
 * field, starts a resend countdown and notifies the activity. Both error forms are passed on to
 * CallbackDispatcher.
 */
package app.login.listener;

import app.common.Callback2;
import app.common.CallbackDispatcher;
import app.login.manager.ResendCountDownTimer;

import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity;

public class SendCodeCallback implements Callback2 {
    public final SmsLoginActivity activity;

    public SendCodeCallback(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object result) {
        String message = (String) result;
        activity.codeInput.setText("");
        // 60000 ms counted in 1000 ms steps gives sixty one-second ticks on timerView, with an
        // empty prefix and the given label as suffix.
        activity.timer = new ResendCountDownTimer(60000L, 1000L, activity.timerView, "", "获取验证码");

        ResendCountDownTimer timer = activity.timer;
        // Both texts are literals here, so the view is disabled for the countdown.
        if (timer.prefix != null && timer.suffix != null) {
            timer.view.setEnabled(false);
        }
        timer.start();
        activity.onCodeSent();
    }

    @Override
    public void error(int errorCode, String errorMsg) {
        CallbackDispatcher.dispatchShortError(this, errorCode, errorMsg);
    }

    @Override
    public void error(int errorCode, int imageId, String errorMsg) {
        CallbackDispatcher.dispatchError(this, errorCode, imageId, errorMsg);
    }
}
