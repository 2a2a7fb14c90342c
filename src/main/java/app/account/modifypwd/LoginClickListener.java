/*
 * Opens the login flow from the password management screen through the LoginManagerHelper
 * singleton, passing LoginArgs whose fragment type is set to 103.
 */
package app.account.modifypwd;

import android.view.View;

import app.login.ui.LoginArgs;

import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity;
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper;

public final class LoginClickListener implements View.OnClickListener {
    public final PasswordManageActivity activity;

    public LoginClickListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginManagerHelper helper = LoginManagerHelper.getInstance();
        LoginArgs loginArgs = new LoginArgs();
        // The fragment type is the only argument set, and all other LoginArgs fields keep their
        // defaults.
        loginArgs.setFragmentType(103);
        helper.launchLogin(this.activity, loginArgs);
    }
}
