/*
 * Ends the current login when a broadcast arrives. Broadcasts whose "package" extra is not this
 * app's package are ignored, as are those that arrive while no session is logged in. Otherwise it
 * turns off auto-login on the stored user, logs out and reopens the index screen.
 */
package wind.deposit.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;
import wind.deposit.home.IndexActivity;

import app.login.manager.LoginManager;
import app.session2.SessionManager;

public class SessionTimeoutReceiver extends BroadcastReceiver {
	public Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("package");
		if (!context.getPackageName().equals(packageName)) {
			return;
		}
		if (!SessionManager.getInstance().isLoggedIn()) {
			return;
		}
		this.context = context;
		UserInfo loginUser = DepositDB.getInstance().getLoginUser();
		// Auto-login is saved as off before logout, so the next start does not sign the same user
		// back in.
		if (loginUser != null) {
			loginUser.setAutoLogin(false);
			DepositDB.getInstance().saveLoginUser(loginUser);
		}
		LoginManager.getInstance().logout();
		IndexActivity.startActivity(this.context, true);
	}
}
