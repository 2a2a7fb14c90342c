package ui.permission.listeners;

import android.view.View;

import ui.wui.dialog.PermissionDialogHelper;

/**
 * Click handler that reports refusal by calling permissionAgree on the stored callback with false
 * and the permission array it was built with, passed on unchanged.
 */
public final class DenyArrayClickListener implements View.OnClickListener {
    public final PermissionDialogHelper.PermissionAgreeArrayCallBack callback;
    public final String[] permissions;

    public DenyArrayClickListener(PermissionDialogHelper.PermissionAgreeArrayCallBack callback, String[] permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View v) {
        this.callback.permissionAgree(false, this.permissions);
    }
}
