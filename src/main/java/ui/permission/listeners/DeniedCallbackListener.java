/*
 * Cancel handler for the explanation dialog. It first hands the denied list to the FullCallback's
 * onDenied as both of its arguments, then calls shouldRequest.start(false), always in that order,
 * with the objects given when it was built.
 */
package ui.permission.listeners;

import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

public final class DeniedCallbackListener implements View.OnClickListener {
    public final PermissionUtils.FullCallback callback;
    public final List deniedList;
    public final PermissionUtils.OnExplainListener.ShouldRequest shouldRequest;

    public DeniedCallbackListener(PermissionUtils.FullCallback fullCallback, List list, PermissionUtils.OnExplainListener.ShouldRequest shouldRequest) {
        this.callback = fullCallback;
        this.deniedList = list;
        this.shouldRequest = shouldRequest;
    }

    @Override
    public final void onClick(View v) {
        this.callback.onDenied(this.deniedList, this.deniedList);
        this.shouldRequest.start(false);
    }
}
