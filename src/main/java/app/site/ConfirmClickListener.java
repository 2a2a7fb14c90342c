/*
 * Click listener that reports an accepted permission by calling permissionOK(true) on the callback
 * it was given at construction.
 */
package app.site;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PermissionCallback callback;

    public ConfirmClickListener(PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
    }

    @Override
    public final void onClick(View v) {
        // A null callback passed to the constructor would make this call throw on click.
        PermissionCallback callback = this.callback;
        callback.permissionOK(true);
    }
}
