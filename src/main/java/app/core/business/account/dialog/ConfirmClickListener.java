package app.core.business.account.dialog;

import android.view.View;

import app.trade.dialog.AlertDialogBuilder;

/** A dialog's confirm button: runs the given action, then closes the dialog. */
public class ConfirmClickListener implements View.OnClickListener {
    public final AlertDialogBuilder dialogBuilder;
    public final View.OnClickListener callback;

    public ConfirmClickListener(AlertDialogBuilder dialogBuilder, View.OnClickListener callback) {
        this.dialogBuilder = dialogBuilder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onClick(v);
        dialogBuilder.dialog.dismiss();
    }
}
