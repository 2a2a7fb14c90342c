package app.framework.service.interconnect.register.action;

import android.content.DialogInterface;

import wind.deposit.bussiness.interconnect.login.activity.RegisterActivity;
import wind.deposit.bussiness.interconnect.login.activity.RegisterCrmCallback;

/**
 * For the answer "E10000009" (the account could not be opened this time): shows the server's message
 * and offers to send the registration again with the same form.
 */
public class RegisterCrmRetryRunnable implements Runnable {
    public final RegisterCrmCallback callback;
    public final String message;

    public RegisterCrmRetryRunnable(RegisterCrmCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        final RegisterActivity activity = callback.activity;
        activity.showAlertView("提示", message, "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.nextButton.performClick();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }, false);
    }
}
