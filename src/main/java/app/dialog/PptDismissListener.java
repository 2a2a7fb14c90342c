/*
 * Dialog button listener that only dismisses its dialog; DocumentOpener uses the shared INSTANCE
 * for its PPT "no app" alert.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * PowerPoint驳回侦听器
 */
public final class PptDismissListener implements DialogInterface.OnClickListener {

    public static final PptDismissListener INSTANCE = new PptDismissListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
