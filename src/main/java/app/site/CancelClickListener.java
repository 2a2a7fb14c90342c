/*
 * Click listener that reports a refused permission by calling permissionOK(false) on the callback
 * it was built with.
 */
package app.site;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final PermissionCallback callback;

    public CancelClickListener(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The callback is never null-checked, so building this listener with null makes every
        // click throw.
        PermissionCallback callback = this.callback;
        callback.permissionOK(false);
    }
}
