/*
 * Shared task that logs the logout, clears the stored login state, then relaunches the app.
 */
package app.session;

import com.blankj.utilcode.util.AppUtils;
import com.selmetix.sky.loginhelper.SkyLoginHelper;

import app.util2.LoginLogKt;

public final class LogoutTask implements Runnable {
    public static final LogoutTask instance = new LogoutTask();

    @Override
    public final void run() {
        LoginLogKt.logMessage(" logout 用户登出");
        SkyLoginHelper.INSTANCE.clearLoginState();
        // This runs after clearing so the restarted app starts logged out, and true asks to kill
        // the current process.
        AppUtils.relaunchApp(true);
    }
}
