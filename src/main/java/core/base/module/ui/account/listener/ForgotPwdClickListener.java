package core.base.module.ui.account.listener;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.FindLoginPwdActivity;
import wind.deposit.bussiness.interconnect.account.activity.ModifyLoginPwdActivity;

/** "Forgot the login password": opens the recovery by SMS code. */
public class ForgotPwdClickListener implements View.OnClickListener {
    public final ModifyLoginPwdActivity activity;

    public ForgotPwdClickListener(ModifyLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FindLoginPwdActivity.class));
    }
}
