package wind.deposit.bussiness.interconnect.account.activity;

import android.view.View;

import app.login.ui.LoginArgs;
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Modify login password row: the login module's password page (fragment type 103), as the password hub opens it.
 */
public class ModifyLoginPwdListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public ModifyLoginPwdListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        LoginArgs loginArgs = new LoginArgs();
        loginArgs.setFragmentType(103);
        LoginManagerHelper.getInstance().launchLogin(activity, loginArgs);
    }
}
