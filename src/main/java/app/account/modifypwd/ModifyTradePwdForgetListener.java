/*
 * A click handler for the trade-password change screen that starts the password-recovery screen;
 * the change screen is not finished, so going back returns to it.
 */
package app.account.modifypwd;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;
import wind.deposit.bussiness.interconnect.account.activity.ModifyTradePwdActivity;

public class ModifyTradePwdForgetListener implements View.OnClickListener {
    public final ModifyTradePwdActivity activity;
    public ModifyTradePwdForgetListener(ModifyTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FindTradePwdActivity.class);
        activity.startActivity(intent);
    }
}
