/*
 * Entry point for asking runtime permissions from an Activity, a Fragment or any other source.
 * requestPermissions expands group names and builds a PermissionRequest that adapts to Callback2.
 * It registers that request with PermissionManager. Below API 23 it answers each name directly;
 * otherwise it passes the still-missing names to PermissionRequestRunnable. On a denial with
 * rationale text, a dialog offers the app settings page, and an ActivityResultCallback rechecks
 * the permissions when the user comes back.
 */
package h.m.u.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.constant.PermissionConstants;
import com.selmetix.util.permission.Permissions;

import app.bootstrap.WindApp;
import app.ui.dialog.DialogBuilder;
import app.launch.AppLifecycleManager;
import app.support.ResourceHelper;
import app.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wind.deposit.R;

@SuppressWarnings("WeakerAccess")
public class PermissionUtils2 {

    /**
     * Cached target SDK. The value -1 means not yet read, and a failed lookup leaves it at -1, so
     * the next call reads again.
     */
    public static int targetSdkVersion = -1;

    /**
     * onGranted fires once every name is granted or unknown, and onDenied fires with a refused
     * name. onAccepted comes only from the cancel button of the settings dialog.
     */
    public interface Callback2 {

        void onGranted();

        void onDenied(String permission);

        void onAccepted();

    }

    /**
     * onSettingsOpened is called only when the rationale is empty, just before onDenied.
     */
    public interface SettingsCallback extends Callback2 {

        void onSettingsOpened();

    }

    /**
     * Reads targetSdkVersion from the app's own PackageInfo once and stores it in the static
     * field.
     */
    public static int getTargetSdkVersion(Context context) {
        if (targetSdkVersion != -1) return targetSdkVersion;

        final PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            return targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Each entry is first expanded as a PermissionConstants group, so one group name can become
     * several permissions. Callbacks arrive on the main looper through PermissionRequest.
     */
    public static void requestPermissions(final Object source,
                                          String[] permissionArray,
                                          final String message,
                                          final String rationale,
                                          final Callback2 callback) {

        // 对于要申请的权限，组
        try {
            // Each entry goes through PermissionConstants.getPermissions. If any step throws, the
            // whole expansion is discarded and the original array is kept.
            List<String> groupPermList = new ArrayList<>();
            for (String Permission : permissionArray) {
                String[] permissions = PermissionConstants.getPermissions(Permission);
                groupPermList.addAll(Arrays.asList(permissions));
            }
            final int size = groupPermList.size();
            String[] array = new String[size];
            for (int i = 0; i < size; i++) {
                array[i] = groupPermList.get(i);
            }
            permissionArray = array;
        } catch (Exception e) { }
        // 对于要返回响应，组
        final String[] permissions = permissionArray;

        // 从设置页返回后重新检查权限
        final ActivityResultCallback resultCallback = new ActivityResultCallback() {
            @Override
            public void handleResult(int resultCode, Intent data) {
                if (callback == null)
                    return;

                final Activity activity = getActivity(source);
                boolean isGranted = PermissionManager.getInstance().hasPermissions(activity, permissions);
                // If not every name is granted, only the first missing one in array order is
                // reported. For example, with [CAMERA, RECORD_AUDIO] and only CAMERA granted,
                // onDenied gets RECORD_AUDIO.
                if (!isGranted) {
                    // 回调未申请权限
                    for (String permission : permissions) {
                        isGranted = PermissionManager.getInstance().hasPermission(activity, permission);
                        if (!isGranted) {
                            callback.onDenied(permission);
                            break;
                        }
                    }
                } else {
                    // 回调全部申请权限
                    callback.onGranted();
                }
            }
        };

        // 申请全部权限
        final PermissionRequest request = new PermissionRequest() {
            @Override
            public void onRequestPermissions(List<String> permissions, Runnable action) {
                if (TextUtils.isEmpty(message)) {

                }

                action.run();
            }

            @Override
            public void onDenied(String permission) {
                // With no rationale text, the denial goes straight to the callback and no dialog
                // is shown.
                if (TextUtils.isEmpty(rationale)) {
                    if (callback instanceof SettingsCallback) {
                        ((SettingsCallback) callback).onSettingsOpened();
                    }
                    if (callback != null)
                        callback.onDenied(permission);
                    return;
                }

                boolean alertable = false;
                final Activity activity = getActivity(source);
                if (activity != null) {
                    final String setting = activity.getString(R.string.permission_setting);
                    final String cancel = activity.getString(R.string.permission_cancel);
                    final CancelClickListener cancelClickListener = new CancelClickListener(callback);

                    // 对第一个不再显示申请理由的权限，弹窗引导到设置页
                    for (String perm : permissions) {

                        boolean isStatementTrue = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
                        if (isStatementTrue) {
                            continue;
                        }
                        alertable = true;

                        Activity dialogActivity = getActivity(activity);
                        // Dialog
                        if (dialogActivity != null) {
                            if (!dialogActivity.isFinishing()) {
                                // A DialogBuilder from the app's components is preferred, and the
                                // plain AlertDialog is used when none is available. Neither dialog
                                // can be cancelled, so the user must choose settings or cancel.
                                final DialogBuilder dialogBuilder = WindApp.getComponent(DialogBuilder.class);
                                if (dialogBuilder != null) {
                                    dialogBuilder
                                            .setContext(dialogActivity)
                                            .setTitle(ResourceHelper.getResString(R.string.tips))
                                            .setMessage(rationale)
                                            .setIcon(19)
                                            .setPositiveButton(setting, new AppSettingsDialogListener(dialogActivity, resultCallback)) // setting
                                            .setNegativeButton(cancel, cancelClickListener)
                                            .setCanceledOnTouchOutside(false)
                                            .setCancelable(false)
                                            .show();
                                } else {
                                    new AlertDialog.Builder(dialogActivity)
                                            .setTitle(ResourceHelper.getResString(R.string.tips))
                                            .setMessage(rationale)
                                            .setPositiveButton(setting, new AppSettingsClickListener(dialogActivity, resultCallback)) // setting
                                            .setNegativeButton(cancel, cancelClickListener)
                                            .setCancelable(false)
                                            .show();
                                }
                            }
                        }
                        // At most one dialog is shown per denial, even when several names lack a
                        // rationale.
                        break;
                    }
                }

                // When a dialog was set up, the callback is left to its buttons: cancel calls
                // onAccepted, and settings leads to the recheck in resultCallback.
                if (!alertable && callback != null) {
                    callback.onDenied(permission);
                }

            }

            @Override
            public void onGranted() {
                if (callback != null)
                    callback.onGranted();
            }
        };

        PermissionManager manager = PermissionManager.getInstance();
        synchronized (manager) {
            // A null source returns before the request is registered, so no callback ever fires.
            if (source == null)
                return;
            // 调用系统申请权限Dialog
            Activity activity = getActivity(source);

            synchronized (manager) {
                synchronized (request) {
                    // The full expanded array goes into pendingPermissions before any result
                    // arrives, so onGranted fires only after every name is answered.
                    Collections.addAll(request.pendingPermissions, permissionArray);
                }

                manager.requests.add(request);
            }

            // Below API 23, permissions are granted at install time, so each name is checked here
            // once instead of asking the system.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String[] array = permissionArray;
                int length = permissionArray.length;

                for (int i = 0; i < length; ++i) {
                    String permission = array[i];
                    Permissions result;
                    if (!manager.systemPermissions.contains(permission)) {
                        result = Permissions.NOT_FOUND;
                        request.onPermissionResult(permission, result);
                    } else if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != 0) {
                        result = Permissions.DENIED;
                        request.onPermissionResult(permission, result);
                        // A denial finishes the request, so later permissions are not reported.
                        break;
                    } else {
                        result = Permissions.GRANTED;
                        request.onPermissionResult(permission, result);
                    }
                }

                // On this path the request never waits for the system, so it is unregistered right
                // away.
                manager.removeRequest(request);
            } else {
                // 申请所有组权限
                List<String> permList = manager.getPermissionsToRequest(activity, permissionArray, request);
                if (permList.isEmpty()) {
                    // Nothing is left to ask the system for, so the request is unregistered; any
                    // grants were already reported inside getPermissionsToRequest.
                    manager.removeRequest(request);
                } else {
                    // The request's onRequestPermissions decides when the runnable runs; the
                    // implementation above runs it immediately.
                    request.onRequestPermissions(permList, new PermissionRequestRunnable(manager, permList, source));
                }
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Activity getActivity(Object source) {
        if (source instanceof Activity)
            return ((Activity) source);
        if (source instanceof Fragment)
            return ((Fragment) source).getActivity();
        if (source instanceof android.app.Fragment)
            return ((android.app.Fragment) source).getActivity();
        // Any other source, null included, falls back to the top activity.
        return AppLifecycleManager.InstanceHolder.instance.getTopActivity();
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        // Apps targeting below 23 are checked with PermissionChecker instead of checkSelfPermission.
        return getTargetSdkVersion(context) >= Build.VERSION_CODES.M ? context.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED : androidx.core.content.PermissionChecker.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

}
