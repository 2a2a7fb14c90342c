/*
 * Click handler that reports acceptance by calling permissionAgree on the stored callback with
 * true and the permission array it was built with, passed on unchanged.
 */
package ui.permission.listeners;

import android.view.View;

import ui.wui.dialog.PermissionDialogHelper;

public final class AgreeArrayClickListener implements View.OnClickListener {
    public final PermissionDialogHelper.PermissionAgreeArrayCallBack callback;
    public final String[] permissions;

    public AgreeArrayClickListener(PermissionDialogHelper.PermissionAgreeArrayCallBack callback, String[] permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View v) {
        this.callback.permissionAgree(true, this.permissions);
    }
}
