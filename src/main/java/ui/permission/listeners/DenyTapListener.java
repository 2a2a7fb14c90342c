/*
 * Click handler that reports refusal by calling permissionOK(false) on its callback, with the same
 * effect as DenyClickListener.
 */
package ui.permission.listeners;

import android.view.View;

import ui.wui.dialog.PermissionDialogHelper;

public final class DenyTapListener implements View.OnClickListener {
    public final PermissionDialogHelper.PermissionDialogCallBack callback;

    public DenyTapListener(PermissionDialogHelper.PermissionDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.permissionOK(false);
    }
}
