/*
 * A runnable that closes the login screen's loading dialog. It does so only while the dialog is
 * showing and the activity is not finishing, so it can be posted without checking state first.
 */
package app.login.listener;

import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;

public class DismissLoadingDialogTask implements Runnable {
    public final LoginActivity activity;

    public DismissLoadingDialogTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
