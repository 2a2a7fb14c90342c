package wind.deposit.bussiness.interconnect.account.activity;

import android.view.View;

import app.login.ui.LoginArgs;
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Reset login password row: password recovery runs through the login module (fragment type 103).
 */
public class FoundLoginPwdListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public FoundLoginPwdListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        LoginArgs loginArgs = new LoginArgs();
        loginArgs.setFragmentType(103);
        LoginManagerHelper.getInstance().launchLogin(activity, loginArgs);
    }
}
