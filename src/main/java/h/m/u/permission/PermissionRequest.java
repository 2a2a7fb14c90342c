/*
 * Base class for one permission request. pendingPermissions holds the names still unanswered, and
 * onPermissionResult removes each answered name and decides whether the request has finished. When
 * it finishes, onGranted or onDenied is posted to a Handler on looper (the main looper by default)
 * rather than called directly. The true return value tells PermissionManager to drop the request.
 */
package h.m.u.permission;

import android.os.Handler;
import android.os.Looper;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.util.permission.Permissions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public abstract class PermissionRequest {

    public static final String TAG = "g";

    public final Set<String> pendingPermissions = new HashSet<>(1);
    public Looper looper = Looper.getMainLooper();

    // 发起系统申请前调用，request 执行实际申请
    public abstract void onRequestPermissions(List<String> permissions, Runnable request);

    public abstract void onDenied(String permission);

    public abstract void onGranted();

    /**
     * Returns true only when a callback was posted: on any DENIED, or on a GRANTED or NOT_FOUND
     * that leaves the set empty. For example, with pending {A, B}, GRANTED for A returns false,
     * and GRANTED for B then posts onGranted and returns true.
     */
    public final synchronized boolean onPermissionResult(final String permission, Permissions result) {
        pendingPermissions.remove(permission);

        if (result == Permissions.GRANTED) {
            if (pendingPermissions.isEmpty()) {
                // onGranted 回调-->next
                Handler handler = new Handler(looper);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onGranted();
                    }
                });
                return true;
            }
        } else if (result == Permissions.DENIED) {
          // onDenied 回调-->cancel
            Handler handler = new Handler(looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
            return true;
        } else if (result == Permissions.NOT_FOUND) {
            synchronized (this) {
                LogHelper.print(TAG, "Permission not found: " + permission);
            }
            if (pendingPermissions.isEmpty()) {
                // onGranted 回调
                Handler handler = new Handler(looper);
                handler.post(new Runnable() {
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
