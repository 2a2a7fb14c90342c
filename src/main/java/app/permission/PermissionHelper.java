/*
 * Requests Android runtime permissions on behalf of an Activity or Fragment and reports the
 * outcome through PermissionCallback. requestPermissions builds a PermissionRequest2 and registers
 * it with the PermissionManager singleton. Below API 23 it resolves each permission at once;
 * otherwise it asks the system only for names not yet granted or already pending, and the answers
 * come back through PermissionManager.onRequestPermissionsResult. On a denial where the platform
 * will not show a rationale, a dialog offers the app settings screen, and an
 * ActivityResultCallback rechecks the permissions when the user returns. A static cache of the
 * app's target SDK decides which check hasPermission uses.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import permission.Permissions;

import wind.deposit.R;

import app.result.ActivityResultCallback;

/**
 * Requests runtime permissions and reports the outcome to a {@link PermissionCallback}.
 */
@Deprecated
public class PermissionHelper {

    /**
     * Cached target SDK of this app. The value -1 means it has not been read, so
     * getTargetSdkVersion keeps querying the package manager until a lookup succeeds.
     */
    public static int targetSdkVersion = -1;

    /**
     * Notifies clients of the outcome of a permission request.
     */
    public interface PermissionCallback {

        /**
         * Called when the user grants the permission.
         */
        void onGranted();

        /**
         * Called when the user denied the permission.
         *
         * @param permission The denied permission
         */
        void onDenied(String permission);

        /**
         * Called when the user canceled the option to grant a permission.
         */
        void onCancel();
    }

    /**
     * Resolves the Activity behind an Activity, an androidx Fragment or a platform Fragment. Any
     * other object, or a fragment with no activity, gives null, which callers treat as "cannot
     * check or show UI".
     */
    @TargetApi(11)
    public static Activity findActivity(Object caller) {
        Activity activity = null;
        if (caller instanceof Activity) {
            activity = (Activity) caller;
        } else if (caller instanceof Fragment) {
            activity = ((Fragment) caller).getActivity();
        } else if (caller instanceof android.app.Fragment) {
            activity = ((android.app.Fragment) caller).getActivity();
        }
        return activity;
    }

    /**
     * Returns the cached value if one is set; otherwise reads applicationInfo.targetSdkVersion for
     * this package and stores it. If the lookup fails it returns -1 without caching, so
     * hasPermission takes the pre-M branch (-1 < 23).
     */
    public static int getTargetSdkVersion(Context context) {
        if (targetSdkVersion != -1) return targetSdkVersion;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Asks for all of permissions on behalf of caller; message is the text of the settings dialog.
     * callback may be null, and every notification checks for that. A null caller registers
     * nothing and notifies nothing.
     */
    public static void requestPermissions(final Object caller, final String[] permissions,final PermissionCallback callback,final String message) {
        // Runs when the user comes back from the app settings screen. onGranted fires only if
        // every permission now checks as granted; otherwise only the first permission still
        // missing is passed to onDenied. isGranted counts names outside Manifest.permission as
        // granted.
        final ActivityResultCallback resultCallback = new ActivityResultCallback(){
            @Override
            public void handleResult(int resultCode, Intent data) {
                PermissionManager mgr = PermissionManager.getInstance();
                Activity activity = findActivity(caller);
                boolean grant;
                synchronized (mgr) {
                    // Without an activity nothing can be checked, so the result counts as not
                    // granted.
                    if (activity == null) {
                        grant = false;
                    } else {
                        grant = true;
                        for (String permission : permissions) {
                            // Example: for {CAMERA, RECORD_AUDIO} with only CAMERA granted, grant
                            // becomes true & false = false.
                            grant &= mgr.isGranted(activity, permission);
                        }
                    }
                }
                if (grant) {
                    if (callback != null) callback.onGranted();
                } else if (callback != null) {
                    // The loop stops after the first missing permission, so the callback hears of
                    // at most one denial.
                    for (String permission : permissions) {
                        PermissionManager instance = PermissionManager.getInstance();
                        Activity activity1 = findActivity(caller);
                        boolean grant1 = instance.isGranted(activity1, permission);
                        if (!grant1) {
                            callback.onDenied(permission);
                            break;
                        }
                    }
                }
            }
        };
        {
            // The manager lock is held while the request is built, registered and filtered, so
            // results handled under the same lock cannot run in between.
            PermissionManager mgr = PermissionManager.getInstance();
            synchronized (mgr) {
                if (caller != null) {// 申请权限调用者不为空
                    // a permission request
                    PermissionRequest2 permissionRequest = new PermissionRequest2() {
                        @Override
                        public void onGranted() {
                            // PermissionRequest2 posts this to its looper, so the client callback
                            // runs on the main thread by default.
                            if (callback != null) callback.onGranted();
                        }

                        @Override
                        public void onDenied(String permission) {
                            // When shouldShowRequestPermissionRationale returns false for any permission not granted, the dialog leading
                            // to settings is offered instead of reporting the denial.
                            final Activity activity = findActivity(caller);
                            // With no activity no dialog can be shown, so the denial is forwarded
                            // unchanged.
                            if (activity == null) {
                                if (callback != null) callback.onDenied(permission);
                                return;
                            }
                            // Button labels are resolved before the loop, because the dialog may
                            // be built inside it.
                            final String settings = activity.getString(R.string.permission_setting);
                            final String cancel = activity.getString(R.string.permission_cancel);
                            final DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callback != null) callback.onCancel();
                                }
                            };
                            // 对不需要显示申请理由的权限，引导用户到设置中去
                            boolean flag = false;
                            for (String onePermission : permissions) {
                                // Granted permissions are skipped, so only the ones still missing
                                // decide between the dialog and a plain denial.
                                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, onePermission) == PackageManager.PERMISSION_GRANTED) {
                                    continue;
                                }
                                // The platform returns false here, for example, once the user has
                                // chosen not to be asked again, which is when a system prompt can
                                // no longer help.
                                boolean shouldShow = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, onePermission);
                                if (!shouldShow) {
                                    // 引导用户到设置中去进行设置
                                    Activity ac = findActivity(activity);
                                    if (ac != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
                                        // Settings opens this app's details page and routes the
                                        // return through resultCallback for a recheck; Cancel
                                        // calls onCancel.
                                        builder.setMessage(message).setPositiveButton(settings, new SettingsClickListener(ac, resultCallback)).setNegativeButton(cancel, cancelButtonListener).create().show();
                                    }
                                    // The flag suppresses the direct onDenied below. The break
                                    // means that at most one dialog opens, even when several
                                    // permissions qualify.
                                    flag = true;
                                    break;
                                }
                            }
                            // 如果用户拒绝了权限，并且没有点不再提示且没有确认要跳转到设置界面
                            if (!flag) {
                                // The denial is reported to the client as is.
                                if (callback != null) callback.onDenied(permission);
                            }
                        }
                    };
                    Activity activity = findActivity(caller);
                    synchronized (mgr) {
                        synchronized (permissionRequest) {
                            // Every requested name starts as pending; onPermissionResult removes
                            // them one at a time, and onGranted fires only when the set is empty.
                            Collections.addAll(permissionRequest.pendingPermissions, permissions);
                        }
                        // Registering before any request is made lets onRequestPermissionsResult
                        // find this request among the callbacks.
                        mgr.callbacks.add(permissionRequest);
                    }
                    // 如果兼容低版本
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Below M, permissions are settled at install time, so each one is
                        // resolved immediately: unknown names as NOT_FOUND, the rest from
                        // checkSelfPermission.
                        for (String p : permissions) { // 循环遍历权限列表中的所有权限
                            if (!mgr.allManifestPermissions.contains(p)) {
                                permissionRequest.onPermissionResult(p, Permissions.NOT_FOUND);
                            } else {
                                boolean permi = androidx.core.content.ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                                if (permi) {
                                    permissionRequest.onPermissionResult(p, Permissions.GRANTED);
                                } else {
                                    permissionRequest.onPermissionResult(p, Permissions.DENIED);
                                }
                            }
                        }
                        // No system result will arrive on this path, so the request is
                        // unregistered right away.
                        mgr.removeCallback(permissionRequest);
                    }
                    // 处理6.0的
                    else {
                        // Unknown and already granted names are resolved inside this call. Only
                        // ungranted names that are not pending in another request come back.
                        List<String> askPermission = mgr.getPermissionsToRequest(activity, permissions, permissionRequest);
                        if (askPermission.isEmpty()) {
                            synchronized (permissionRequest) {
                                // The list can be empty while names are still pending, because
                                // another request is already asking for them. The callback then
                                // stays registered to receive that shared result.
                                if (permissionRequest.pendingPermissions.isEmpty()) {
                                    mgr.removeCallback(permissionRequest);
                                }
                            }
                        } else {
                            String[] askPermissionArray = askPermission.toArray(new String[askPermission.size()]);
                            // Marking the names as pending at manager level stops a concurrent
                            // request from asking for them again.
                            mgr.pendingPermissions.addAll(askPermission);
                            // Request code 1 is used for every system request made here.
                            PermissionManager.requestPermissions(caller, askPermissionArray, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Below M there are no runtime permissions, so the answer is true. For apps targeting M or
     * higher the plain context check applies; older targets use PermissionChecker, which also
     * considers the app-op state.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 目标版本为6.0+时，直接检查权限
        if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        // 目标版本低于6.0，但运行在6.0+的环境中
        } else {
            return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
