/*
 * Click handler that reports consent by calling permissionOK(true) on the stored dialog callback;
 * it holds no other state.
 */
package ui.permission.listeners;

import android.view.View;

import ui.wui.dialog.PermissionDialogHelper;

public final class GrantClickListener implements View.OnClickListener {
    public final PermissionDialogHelper.PermissionDialogCallBack callback;

    public GrantClickListener(PermissionDialogHelper.PermissionDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.permissionOK(true);
    }
}
