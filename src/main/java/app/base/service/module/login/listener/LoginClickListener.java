package app.base.service.module.login.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;

/**
 * "Log in" on the bind-result page: opens the login screen in place of the page.
 */
public class LoginClickListener implements View.OnClickListener {
    private final Activity activity;

    public LoginClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
