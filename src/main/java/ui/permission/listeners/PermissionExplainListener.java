/*
 * Answers the PermissionUtils explain step with a CommonAlertDialog showing the stored message
 * under the tips title. The no button gets a DeniedCallbackListener and the yes button a
 * PermissionRequestClickListener. Both share the same shouldRequest and FullCallback, so whichever
 * button is tapped decides how the pending request ends.
 */
package ui.permission.listeners;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import app.support.AppContext;

import java.util.List;

import ui.wui.dialog.CommonAlertDialog;

import wind.deposit.R;

public final class PermissionExplainListener implements PermissionUtils.OnExplainListener {
    public final String message;
    public final PermissionUtils.FullCallback callback;
    public final String[] permissions;
    public final Context context;

    public PermissionExplainListener(String message, PermissionUtils.FullCallback fullCallback, String[] permissionArray, Context context) {
        this.message = message;
        this.callback = fullCallback;
        this.permissions = permissionArray;
        this.context = context;
    }

    @Override
    public final void explain(@NonNull UtilsTransActivity activity, @NonNull final List deniedList, final PermissionUtils.OnExplainListener.ShouldRequest shouldRequest) {
        CommonAlertDialog dialog = CommonAlertDialog.createDialog(AppContext.getString(R.string.tips), this.message);
        dialog.setCancelListener(R.string.gps_allow_alert_no, new DeniedCallbackListener(callback, deniedList, shouldRequest));
        dialog.setConformListener(R.string.gps_allow_alert_yes, new PermissionRequestClickListener(shouldRequest, this.permissions, this.callback));
        dialog.setCancelable(true);
        // Only a FragmentActivity context can host the dialog. With any other context nothing is
        // shown and shouldRequest is never started from here.
        if (this.context instanceof FragmentActivity) {
            dialog.showDialog((FragmentActivity) this.context);
        }
    }
}
