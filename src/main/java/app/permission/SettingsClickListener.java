/*
 * A dialog button listener that opens this app's system details settings page through
 * ActivityResultManager. The given ActivityResultCallback then runs when the user returns, so the
 * caller can recheck its permissions.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.result.ActivityResultCallback;
import app.result.ActivityResultManager;

public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ActivityResultCallback callback;

    public SettingsClickListener(Activity activity, ActivityResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 去到设置中
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS selects the app from a "package" scheme URI built
        // from its package name.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Use the result to verify if the user actually granted the permission
        // in the settings.
        ActivityResultManager.Companion.getInstance().startForResult(activity, intent, callback);
    }
}
