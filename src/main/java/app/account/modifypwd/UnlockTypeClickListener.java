/*
 * Click handler on the password management screen that opens UnlockTypeSettingActivity with a
 * plain explicit Intent and no extras.
 */
package app.account.modifypwd;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity;
import wind.deposit.bussiness.interconnect.pwd.UnlockTypeSettingActivity;

public final class UnlockTypeClickListener implements View.OnClickListener {
    public final PasswordManageActivity activity;

    public UnlockTypeClickListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PasswordManageActivity passwordManageActivity = this.activity;
        // The screen is started from the held activity, so it opens in that activity's task.
        passwordManageActivity.startActivity(new Intent(passwordManageActivity, UnlockTypeSettingActivity.class));
    }
}
