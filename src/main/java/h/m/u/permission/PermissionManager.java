/*
 * Shared coordinator for runtime permission requests. The constructor collects the permission
 * names the platform declares. getPermissionsToRequest filters a request's names against that set
 * and the current grants. onRequestPermissionsResult fans the system's answer out to every
 * registered PermissionRequest. A request leaves the requests list when its onPermissionResult
 * returns true, or through removeRequest. requestedPermissions holds names already handed to the
 * system, so they are not sent again until their result arrives.
 */
package h.m.u.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.util.permission.Permissions;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PermissionManager {

    public static final String TAG = "f";

    public static PermissionManager instance;

    public final Set<String> requestedPermissions = new HashSet<>(1);
    // Names declared by Manifest.permission. A name outside this set is reported as NOT_FOUND and
    // counts as granted in hasPermission.
    public final Set<String> systemPermissions = new HashSet<>(1);
    public final List<PermissionRequest> requests = new ArrayList<>(1);

    // Reads every static String constant of Manifest.permission by reflection, so the set follows
    // the platform the app runs on.
    public PermissionManager() {
        synchronized (this) {
            for (Field field : Manifest.permission.class.getFields()) {
                // Only the static fields are permission constants.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                String systemPermission = null;
                try {
                    // The object passed to get is ignored for static fields. A failed read
                    // adds null to the set.
                    systemPermission = (String) field.get("");
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LogHelper.print(TAG, "Could not access field", e);
                }
                systemPermissions.add(systemPermission);
            }
        }
    }

    // Creates the instance on the first call and returns that same one afterwards.
    public static PermissionManager getInstance() {
        if (instance == null)
            instance = new PermissionManager();
        return instance;
    }

    // 返回尚需申请的权限；不存在或已拥有的权限直接回调
    public final List<String> getPermissionsToRequest(Activity activity, String[] permissions, PermissionRequest request) {
        List<String> permissionList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!systemPermissions.contains(permission)) {
                if (request != null) request.onPermissionResult(permission, Permissions.NOT_FOUND);
                continue;
            }

            // A missing name that is already in flight is neither requested again nor reported
            // here. Its result can still reach this request through onRequestPermissionsResult,
            // because the caller registers the request before calling this method.
            if (!PermissionUtils2.hasPermission(activity, permission)) {
                if (!(requestedPermissions.contains(permission))) {
                    permissionList.add(permission);
                }

            } else {
                if (request != null)
                    request.onPermissionResult(permission, Permissions.GRANTED);
            }
        }
        return permissionList;
    }

    public synchronized boolean hasPermissions(Context context, String[] permissions) {
        if (context == null)
            return false;

        boolean result = true;
        // The non-short-circuit AND checks every name, and one denial makes the result false. An
        // empty array yields true.
        for (String perm : permissions)
            result &= hasPermission(context, perm);

        return result;
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        if (context == null)
            return false;

        // A custom permission string that is not in systemPermissions returns true, whatever
        // checkSelfPermission says.
        return ((androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                || (!systemPermissions.contains(permission)));
    }

    public synchronized void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        int permissionCount = permissions.length;

        // Only index pairs present in both arrays are used. For example, with 3 names and 2
        // results, the third name is ignored.
        if (grantResults.length < permissionCount)
            permissionCount = grantResults.length;

        for (Iterator<PermissionRequest> requestIterator = requests.iterator(); requestIterator.hasNext(); ) {
            PermissionRequest request = requestIterator.next();
            boolean remove = false;

            // Each request sees the results in array order and stops at the first one that
            // finishes it. For example, after a denial for the first name, the later names are not
            // delivered to that request.
            for (int i = 0; i < permissionCount; i++) {
                if (request == null) {
                    remove = true;
                    break;
                }

                String permission = permissions[i];
                int grantResult = grantResults[i];

                // sync （单个权限申请）
                synchronized (request) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        remove = request.onPermissionResult(permission, Permissions.GRANTED);
                    } else {
                        remove = request.onPermissionResult(permission, Permissions.DENIED);
                    }

                }

                if (remove) // 权限申请组（多权限申请）
                    break;
            }

            if (remove)
                requestIterator.remove();
        }

        // Clearing the in-flight marks after dispatch lets later calls request these names again.
        for (int i = 0; i < permissionCount; i++) {
            requestedPermissions.remove(permissions[i]);
        }
    }

    // Matches the request by identity, and also drops any null entries it passes.
    public final synchronized void removeRequest(PermissionRequest request) {
        for (Iterator<PermissionRequest> requestIterator = requests.iterator(); requestIterator.hasNext(); ) {
            PermissionRequest next = requestIterator.next();
            if (next == request || next == null)
                requestIterator.remove();
        }
    }

}
