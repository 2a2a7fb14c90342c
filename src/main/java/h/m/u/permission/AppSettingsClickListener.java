/*
 * Dialog button handler that opens the system app-details settings screen for this app's own
 * package. It hands the result to the stored callback through ActivityResultManager, so the caller
 * can recheck permissions after the user returns.
 */
package h.m.u.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.result.ActivityResultCallback;
import app.result.ActivityResultManager;

// 跳转到权限管理，由Setting按键引起
public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final ActivityResultCallback resultCallback;

    public AppSettingsClickListener(Activity activity, ActivityResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        ActivityResultCallback resultCallback = this.resultCallback;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI has the form package:<name>, which tells the app-details settings screen
        // which app to show.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Routing through ActivityResultManager rather than calling startActivity is what lets
        // resultCallback run the permission recheck after the user comes back from settings.
        ActivityResultManager.getInstance().startForResult(activity, intent, resultCallback); // 处理回调
    }
}
