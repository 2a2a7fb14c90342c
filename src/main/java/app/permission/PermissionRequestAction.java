/*
 * A Kotlin Function0 that, when invoked, passes all permissions straight to the FullCallback's
 * onGranted if they are already held. Otherwise it starts a PermissionUtils request with that
 * callback, and it returns null either way.
 */
package app.permission;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

public class PermissionRequestAction implements Function0 {
    public final String[] permissions;
    public final PermissionUtils.FullCallback callback;

    public PermissionRequestAction(String[] permissions, PermissionUtils.FullCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        if (PermissionUtils.isGranted(permissions)) {
            callback.onGranted(Arrays.asList(permissions));
        } else {
            PermissionUtils.permission(permissions).callback(callback).request();
        }
        return null;
    }
}
