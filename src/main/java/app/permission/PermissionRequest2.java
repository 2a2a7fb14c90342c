/*
 * Tracks the outstanding names of one permission request and turns per-permission results into a
 * single onGranted or onDenied, posted to a looper. onPermissionResult returns true once it has
 * scheduled a notification, and PermissionManager uses that to drop the request.
 */
package app.permission;

import android.os.Handler;
import android.os.Looper;

import com.selmetix.log.log1.LogHelper;

import java.util.HashSet;
import java.util.Set;

import permission.Permissions;

public abstract class PermissionRequest2 {
    public static final String TAG = "e";
    /**
     * Posted notifications run on this looper's thread, the main thread unless it is replaced.
     */
    public Looper looper = Looper.getMainLooper();
    /**
     * The caller fills this before any results are delivered.
     */
    public final Set<String> pendingPermissions = new HashSet<String>(1);

    public PermissionRequest2() {
    }

    /**
     * Is called when all permissions have been granted.
     */
    public abstract void onGranted();

    /**
     * Is called when a permission has been denied.
     *
     * @param permission The denied permission
     */
    public abstract void onDenied(final String permission);

    /**
     * Records the result for one permission.
     *
     * @return true once the client has been notified
     */
    public final boolean onPermissionResult(final String permission,
                                       final Permissions result) {
        // GRANTED notifies only when nothing is left pending, DENIED notifies on the first denial,
        // and NOT_FOUND counts like a grant. Example: pending {A, B}; A granted returns false; B
        // granted returns true and posts onGranted.
        synchronized (this) {
            pendingPermissions.remove(permission);
            if (result == Permissions.GRANTED) {
                if (pendingPermissions.isEmpty()) {
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            onGranted();
                        }
                    });
                    return true;
                }
            } else if(result == Permissions.DENIED) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onDenied(permission);
                    }
                });
                return true;
            } else if (result == Permissions.NOT_FOUND) {
                synchronized (this) {
                    LogHelper.d(TAG, "Permission not found: " + permission);
                }
                if (pendingPermissions.isEmpty()) {
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            onGranted();
                        }
                    });
                    return true;
                }
            }
            return false;
        }
    }
}
