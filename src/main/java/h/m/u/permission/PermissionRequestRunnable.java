/*
 * Runnable given to PermissionRequest.onRequestPermissions that performs the actual system
 * request. It marks the names as in flight in the manager's requestedPermissions, then calls
 * requestPermissions on the source with request code 1.
 * PermissionManager.onRequestPermissionsResult is what clears those marks and dispatches the
 * answers to registered requests.
 */
package h.m.u.permission;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;

import app.bootstrap.WindApp;
import app.launch.AppLifecycleManager;

import java.util.List;
import java.util.Set;

public final class PermissionRequestRunnable implements Runnable {
        public final PermissionManager manager;
        public final List permissions;
        public final Object source;

        public PermissionRequestRunnable(PermissionManager manager, List<String> permissions, Object source) {
            this.manager = manager;
            this.permissions = permissions;
            this.source = source;
        }

        public void run() {
            PermissionManager manager = this.manager;
            List permissions = this.permissions;
            // Every requestPermissions overload takes a String[], so the list is copied into one.
            String[] array = (String[]) permissions.toArray(new String[permissions.size()]);
            Set set = manager.requestedPermissions;
            // Marking before the source is resolved is why the last branch must undo it when no
            // target is found.
            set.addAll(permissions);
            Object object = this.source;
            boolean validSource;
            if (object instanceof Activity || object instanceof androidx.fragment.app.Fragment) {
                validSource = true;
            } else if (object instanceof android.app.Fragment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                validSource = true;
            } else {
                validSource = false;
            }

            // Any other source falls back to the top activity. If that is null, nothing is
            // requested, and the permissions are unmarked again.
            if (!validSource) {
                if (WindApp.isDebugMode()) {
                    ToastUtils.showShort("Request permission error:PermissionsManager");
                }

                object = AppLifecycleManager.InstanceHolder.instance.getTopActivity();
            }

            if (object instanceof Activity) {
                // All three branches use the same request code 1, so results are not told apart by
                // code.
                ActivityCompat.requestPermissions((Activity) object, array, 1);
            } else if (object instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) object).requestPermissions(array, 1);
            } else if (object instanceof android.app.Fragment) {
                ((android.app.Fragment) object).requestPermissions(array, 1);
            } else {
                set.removeAll(permissions);
            }

        }
    }
