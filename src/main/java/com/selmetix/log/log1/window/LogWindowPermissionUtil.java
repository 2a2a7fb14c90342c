package com.selmetix.log.log1.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * LogWindow 悬浮窗 权限 管理类。
 */
public class LogWindowPermissionUtil {

    private static final String TAG = "LogWindowPermission";

    /**
     * 是否有悬浮窗权限.
     * @param context 上下文
     * @return true 代表有权限，或者当前Android版本低于 Build.VERSION_CODES.M（即小于 6.0）
     */
    public static boolean canDrawOverlays(Context context) {
        // Below API 23 (M) there is no runtime overlay check, so the permission is reported as
        // held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 在 onActivityResult 检查权限结果.
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @return true 代表有权限，或者当前Android版本低于 Build.VERSION_CODES.M（即小于 6.0）
     */
    public static boolean checkPermissionResult(Context context, int requestCode, int resultCode) {
        // requestCode and resultCode are not used; only the current permission state decides the
        // result.
        return canDrawOverlays(context);
    }

    /**
     * 申请悬浮窗权限.
     * @param activity Activity实例
     * @param requestCode 请求码
     * @return false - 不会显示授权Activity；true - 会显示授权Activity
     */
    public static boolean requestOverlayPermission(Activity activity, int requestCode) {
        // Returns false whenever no settings screen will be opened: old platform, or permission
        // already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (canDrawOverlays(activity)) return false;  // 如果有权限，直接返回 false

        // SYSTEM_ALERT_WINDOW permission not granted...
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));

            // resolveActivity returns null when nothing handles the overlay settings intent; the
            // app details screen is used instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
                return true;
            }
            else {
                // 无法打开悬浮窗权限页时，改为打开应用详情页
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // The fallback is started without resolving, so a missing screen throws
                // ActivityNotFoundException and ends in the catch below.
                activity.startActivityForResult(intent, requestCode);
                return true;
            }
        } catch (Exception e) {
            // Any failure to open either screen returns false.
            e.getMessage();
            e.printStackTrace();
            return false;
        }
    }
}
