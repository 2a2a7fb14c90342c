/*
 * Dismiss-only dialog button listener; DocumentOpener uses its shared INSTANCE for the HTML "no
 * app" alert.
 */
package app.dialog;

import android.content.DialogInterface;

public final class HtmlDismissListener implements DialogInterface.OnClickListener {

    public static final HtmlDismissListener INSTANCE = new HtmlDismissListener();


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
