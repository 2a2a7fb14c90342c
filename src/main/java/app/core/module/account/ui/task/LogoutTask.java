package app.core.module.account.ui.task;

import app.login.manager.LoginManager;
import com.selmetix.sky.loginhelper.SkyLoginHelper;
import wind.deposit.bussiness.interconnect.account.activity.AccountInfoActivity;

/** Logs the user out (login state and stored user), then lets the screen go back to the main page. */
public class LogoutTask implements Runnable {

	public final AccountInfoActivity activity;

	public LogoutTask(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SkyLoginHelper.INSTANCE.clearLoginState();
		LoginManager.getInstance().clearLoginUser();
		activity.handleLogoutResult();
	}
}
