package app.framework.service.interconnect.register.action;

import wind.deposit.bussiness.interconnect.login.activity.RegisterActivity;
import wind.deposit.bussiness.interconnect.login.activity.RegisterCrmCallback;

/** Runs once the wait the registration answer asked for is over: the registration ends as a success. */
public class RegisterCrmDelayRunnable implements Runnable {
    public final RegisterCrmCallback callback;

    public RegisterCrmDelayRunnable(RegisterCrmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.closeProgressBar();
        RegisterActivity.onRegisterSuccess(callback.activity);
    }
}
