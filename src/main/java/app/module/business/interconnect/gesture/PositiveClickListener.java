package app.module.business.interconnect.gesture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;

/**
 * OK on the "too many wrong gestures, log in again" screen: opens the login screen and closes the
 * dialog screen.
 */
public class PositiveClickListener implements View.OnClickListener {
    private final Activity activity;

    public PositiveClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
