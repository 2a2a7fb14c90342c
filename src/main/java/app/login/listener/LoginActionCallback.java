/*
 * Adapts the login screen to the Action interface. Running the action calls the activity's
 * onLoggedIn, wherever it is invoked.
 */
package app.login.listener;

import app.trade.callback.Action;

import wind.deposit.bussiness.interconnect.login.activity.BaseLoginActivity;

public class LoginActionCallback implements Action {
    public final BaseLoginActivity activity;

    public LoginActionCallback(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onLoggedIn();
    }
}
