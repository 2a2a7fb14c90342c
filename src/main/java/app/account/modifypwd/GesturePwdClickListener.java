/*
 * Click handler on the password management screen that opens GesturePwdModifyActivity for changing
 * the gesture password.
 */
package app.account.modifypwd;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdModifyActivity;

public final class GesturePwdClickListener implements View.OnClickListener {
    public final PasswordManageActivity activity;

    public GesturePwdClickListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PasswordManageActivity passwordManageActivity = this.activity;
        Intent intent = new Intent(passwordManageActivity, GesturePwdModifyActivity.class);
        // The boolean extra isShowLeftDefault is set to true for the started screen to read, and
        // nothing else is passed.
        intent.putExtra("isShowLeftDefault", true);
        passwordManageActivity.startActivity(intent);
    }
}
