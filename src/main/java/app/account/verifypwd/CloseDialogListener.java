/*
 * A click handler that dismisses the verification dialog it holds. It leaves the dialog's entered
 * text untouched.
 */
package app.account.verifypwd;

import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
    public final TradePwdVerifyDialog dialog;
    public CloseDialogListener(TradePwdVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
