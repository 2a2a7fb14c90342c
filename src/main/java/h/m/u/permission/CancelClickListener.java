/*
 * Negative-button handler that reports a dismissed settings dialog to the callback as onAccepted.
 * A null callback makes the click do nothing.
 */
package h.m.u.permission;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final PermissionUtils2.Callback2 callback;
    public CancelClickListener(PermissionUtils2.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null)
            callback.onAccepted();
    }
}
