/*
 * Confirm handler for the explanation dialog. It first calls shouldRequest.start(false) on the
 * pending request, then builds and launches a new PermissionUtils request for the stored
 * permissions, whose result goes to the stored FullCallback.
 */
package ui.permission.listeners;

import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;

public final class PermissionRequestClickListener implements View.OnClickListener {
    public final PermissionUtils.OnExplainListener.ShouldRequest shouldRequest;
    public final String[] permissions;
    public final PermissionUtils.FullCallback callback;

    public PermissionRequestClickListener(PermissionUtils.OnExplainListener.ShouldRequest shouldRequest, String[] permissions, PermissionUtils.FullCallback callback) {
        super();
        this.shouldRequest = shouldRequest;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
            this.shouldRequest.start(false);
            PermissionUtils.permission(this.permissions).callback(this.callback).request();
    }
}
