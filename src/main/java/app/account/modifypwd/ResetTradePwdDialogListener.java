/*
 * Dialog button handler on the password management screen that starts account opening through
 * TradePlatformManager, with -1 as the second argument, and then dismisses the dialog.
 */
package app.account.modifypwd;

import android.content.DialogInterface;

import app.trade.TradePlatformManager;
import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivity;

public final class ResetTradePwdDialogListener implements DialogInterface.OnClickListener {
    public final PasswordManageActivity activity;

    public ResetTradePwdDialogListener(PasswordManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        TradePlatformManager.getInstance().openAccount(this.activity, -1);
        dialog.dismiss();
    }
}
