/*
 * A runnable that shows the login screen's loading dialog and creates it on first use.
 */
package app.login.listener;

import ui.LoadingDialog;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;

public class ShowLoadingDialogTask implements Runnable {
    public final LoginActivity activity;
    public final boolean cancelOnTouchOutside;

    public ShowLoadingDialogTask(LoginActivity activity, boolean cancelOnTouchOutside) {
        this.activity = activity;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    public void run() {
        // The dialog is built once and kept on the activity. The touch-outside setting applies
        // only at creation, so a later task with a different flag does not change it.
        if (activity.loadingDialog == null && !activity.isFinishing()) {
            activity.loadingDialog = new LoadingDialog(activity, R.style.CustomProgressDialog);
            activity.loadingDialog.setOnTouchOutsideCancel(cancelOnTouchOutside);
        }

        // Showing is skipped when the dialog is already visible. It is also skipped when the
        // activity was finishing before any dialog existed.
        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }
}
