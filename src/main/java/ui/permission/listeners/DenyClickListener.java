/*
 * Click handler that reports refusal by calling permissionOK(false) on the stored dialog callback;
 * it holds no other state.
 */
package ui.permission.listeners;

import android.view.View;

import ui.wui.dialog.PermissionDialogHelper;

public final class DenyClickListener implements View.OnClickListener {
    public final PermissionDialogHelper.PermissionDialogCallBack callback;

    public DenyClickListener(PermissionDialogHelper.PermissionDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.permissionOK(false);
    }
}
