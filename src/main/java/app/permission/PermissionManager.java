/*
 * Holds the shared state for permission requests: a singleton created on first use, the names
 * currently being asked of the system, every constant declared in Manifest.permission, and the
 * registered PermissionRequest2 objects. PermissionHelper registers a request, filters its names
 * through getPermissionsToRequest and calls requestPermissions. onRequestPermissionsResult later
 * passes each system result to the registered requests, drops those that report they are finished,
 * and clears the names from the pending set. Most methods lock the instance.
 */
package app.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.selmetix.log.log1.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import permission.Permissions;

public class PermissionManager {
    public static final String TAG = "d";
    /**
     * Created by the first getInstance call.
     */
    public static PermissionManager instance = null;
    /**
     * Names requested from the system and not yet answered. getPermissionsToRequest skips them, so
     * the same name is not asked twice at once.
     */
    public final Set<String> pendingPermissions = new HashSet<String>(1);
    /**
     * Filled by the initializer from the public fields of Manifest.permission. Names outside this
     * set are reported as NOT_FOUND, and isGranted counts them as granted.
     */
    public final Set<String> allManifestPermissions = new HashSet<String>(1);
    /**
     * Requests waiting for system results, in registration order.
     */
    public final List<PermissionRequest2> callbacks = new ArrayList<PermissionRequest2>(1);
    {
        synchronized (this) {
            Field[] declaredFields = Manifest.permission.class.getFields();
            for (Field declaredField : declaredFields) {
                String permission = null;
                try {
                    // For a static field, Field.get ignores its object argument, so any value
                    // works here.
                    permission = (String) declaredField.get("");
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // On failure permission is still null, and that null is what gets added to the
                    // set.
                    LogHelper.e(TAG, "Could not access field", e);
                }
                allManifestPermissions.add(permission);
            }
        }
    }
    public PermissionManager() {
    }
    /**
     * Activities go through ActivityCompat and androidx Fragments are called directly. Platform
     * Fragments are accepted only on API 23 or higher; anything else throws
     * IllegalArgumentException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Object caller, String[] permissions, int requestCode) {
        if (caller instanceof Activity ||
                caller instanceof Fragment ||
                (caller instanceof android.app.Fragment && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)) {
            if (caller instanceof Activity) {
                androidx.core.app.ActivityCompat.requestPermissions((Activity) caller, permissions, requestCode);
            } else if (caller instanceof Fragment) {
                ((Fragment) caller).requestPermissions(permissions, requestCode);
            } else if (caller instanceof android.app.Fragment) {
                ((android.app.Fragment) caller).requestPermissions(permissions, requestCode);
            }
        } else if (caller instanceof android.app.Fragment) {
            throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
        } else {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    /**
     * Creates the singleton on the first call and returns that same instance afterwards.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 获得需要申请的权限列表
     */
    // 返回一个没有被申请并且也存在的权限名字
    public final List<String> getPermissionsToRequest(Activity activity, String[] permissions,
                                         PermissionRequest2 permissionRequest) {
        // Sized for the worst case, where every name needs asking.
        ArrayList<String> permissionsToRequest =
                new ArrayList<String>(permissions.length);
        for (String permission : permissions) {
            // 判断permission是否为系统定义的权限
            if (!this.allManifestPermissions.contains(permission)) {
                // Unknown names are reported as NOT_FOUND and granted ones as GRANTED right away,
                // so a request can finish without any system dialog.
                if (permissionRequest != null) {
                    // permission不是系统定义的权限
                    permissionRequest.onPermissionResult(permission, Permissions.NOT_FOUND);
                }
                continue;
            }
            boolean flag = PermissionHelper.hasPermission(activity, permission);
            if (!flag) {
                // Example: if CAMERA is already pending for another request, it is not returned.
                // This request then waits for that result through the shared callback list.
                if (!pendingPermissions.contains(permission)) {
                    permissionsToRequest.add(permission);
                }
            } else {
                if (permissionRequest != null)
                    permissionRequest.onPermissionResult(permission, Permissions.GRANTED);
            }
        }
        return permissionsToRequest;
    }

    /**
     * A null context gives false. Any name outside Manifest.permission counts as granted whatever
     * its real state.
     */
    public synchronized boolean isGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ||
                !allManifestPermissions.contains(permission);
    }

    public synchronized void onRequestPermissionsResult(String permissions[], int[] grantResults) {
        boolean handled = false;
        // The loop is clamped to the shorter array; for example, 3 permissions with 2 results
        // handles only 2.
        int loopLength = permissions.length;
        // Only handle as many entries as both arrays hold
        if (grantResults.length < loopLength) {
            loopLength = grantResults.length;
        }
        // Loop through all permission callbacks
        for (Iterator<PermissionRequest2> i = callbacks.iterator(); i.hasNext(); ) {
            PermissionRequest2 callback = i.next();
            // Loop through all permissions of this permission callback
            for (int k = 0; k < loopLength; k++) {
                if (callback != null) {
                    // Notify the permission callback
                    String permission = permissions[k];
                    int grantResult = grantResults[k];
                    synchronized (callback) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            handled = callback.onPermissionResult(permission, Permissions.GRANTED);
                        } else {
                            handled = callback.onPermissionResult(permission, Permissions.DENIED);
                        }
                    }
                    if (!handled) {
                        continue;
                    }
                }
                // A handled or null callback is removed and we skip to the next callback
                i.remove();
                break;
            }
        }
        // The permissions are no longer pending.
        for (int k0 = 0; k0 < loopLength; k0++) {
            pendingPermissions.remove(permissions[k0]);
        }
    }

    /**
     * Matches by identity and also purges any null entries it passes.
     */
    public final synchronized void removeCallback(PermissionRequest2 callback) {
        Iterator<PermissionRequest2> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            PermissionRequest2 next = iterator.next();
            if (next == callback || next == null) {
                iterator.remove();
            }
        }
    }
}
