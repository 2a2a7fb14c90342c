/*
 * Click handler that reports consent by calling permissionOK(true) on its callback, with the same
 * effect as GrantClickListener.
 */
package ui.permission.listeners;

import android.view.View;

import ui.wui.dialog.PermissionDialogHelper;

public final class GrantTapListener implements View.OnClickListener {
    public final PermissionDialogHelper.PermissionDialogCallBack callback;

    public GrantTapListener(PermissionDialogHelper.PermissionDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.permissionOK(true);
    }
}
