/*
 * Settings-button handler used by the DialogBuilder path in PermissionUtils2. It opens the
 * app-details settings screen for this package, and ActivityResultManager delivers the result to
 * the stored callback.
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
public final class AppSettingsDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final ActivityResultCallback resultCallback;

    public AppSettingsDialogListener(Activity activity, ActivityResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        ActivityResultCallback resultCallback = this.resultCallback;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        ActivityResultManager.getInstance().startForResult(activity, intent, resultCallback); // 处理回调
    }
}
