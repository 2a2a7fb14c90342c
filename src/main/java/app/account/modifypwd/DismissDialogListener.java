/*
 * Stateless dialog button handler that dismisses the dialog whichever button was pressed, so the
 * one shared INSTANCE can serve any dialog.
 */
package app.account.modifypwd;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
