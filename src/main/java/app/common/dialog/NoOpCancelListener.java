/*
 * A dialog cancel listener that does nothing; INSTANCE gives one shared object to pass wherever
 * such a listener is needed.
 */
package app.common.dialog;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
