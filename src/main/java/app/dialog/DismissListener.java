/*
 * Dialog button listener that only dismisses its dialog; it holds no state, so one shared INSTANCE
 * serves every caller.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * 消除倾听者
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
