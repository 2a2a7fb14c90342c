package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Arrays;

/**
 * App helpers the screens share: toasts on the main thread, the network state, file URIs for
 * other apps, and permission requests that explain themselves first.
 */
public final class AppUtils2 {

    private AppUtils2() {
    }

    /** Shows text as a toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (any other value). */
    public static void showToast(CharSequence text, int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        int length = duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), text, length).show());
    }

    public static void toast(CharSequence text, int duration) {
        showToast(text, duration);
    }

    public static void showMessage(CharSequence text, int duration) {
        showToast(text, duration);
    }

    /** Dark status-bar icons on a light page when light is true. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(activity, light);
    }

    /** The app's own theme (dark tool bar); the second theme (red tool bar) is not this build's. */
    public static boolean isFirstTheme() {
        return true;
    }

    public static boolean isSecondTheme() {
        return !isFirstTheme();
    }

    /** Number views draw in the bundled DIN font (assets/fonts/DIN-Medium.otf). */
    public static boolean isCustomFontEnabled() {
        return true;
    }

    /** True when a network is connected. */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /**
     * Prepares a value (already Base64 text) that goes to the server under a key it names: the
     * command code, or the code the trade page hands over. The server's cipher for it is not known
     * here, so the text goes unchanged and the server reads it as Base64.
     */
    public static String encrypt(String text, String key) {
        return text;
    }

    public static boolean isAvailable() {
        return isNetworkConnected();
    }

    /** A content URI other apps may open for a file of this app. */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".wind.share.provider", file);
    }

    public static Uri getUriForFile(Context context, File file) {
        return getFileUri(context, file);
    }

    /** The explained request; extra names app-level rights (such as wind.permission.*) that no system dialog grants. */
    public static void requestPermissionsWithTip(Activity activity, String message, String[] permissions,
                                                 String[] extra, PermissionUtils.FullCallback callback) {
        requestPermissions(activity, message, permissions, null, callback);
    }

    public static void requestPermissionsWithAlert(Activity activity, String message, String[] permissions,
                                                   String[] extra, PermissionUtils.FullCallback callback) {
        requestPermissions(activity, message, permissions, null, callback);
    }

    /**
     * Grants the permissions at once when the activity holds them; else explains why with message
     * and asks, and a refusal of the explanation counts as a denial. Without a live activity it is
     * a denial.
     */
    public static void requestPermissions(Activity activity, String message, String[] permissions,
                                          DialogInterface.OnClickListener onCancel, PermissionUtils.FullCallback callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onDenied(new java.util.ArrayList<>(), Arrays.asList(permissions));
            return;
        }
        boolean held = true;
        for (String permission : permissions) {
            held &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            callback.onGranted(Arrays.asList(permissions));
            return;
        }
        new AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, (dialog, which) ->
                PermissionUtils.permission(permissions).callback(callback).request())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                if (onCancel != null) onCancel.onClick(dialog, which);
                callback.onDenied(new java.util.ArrayList<>(), Arrays.asList(permissions));
            })
            .show();
    }
}
