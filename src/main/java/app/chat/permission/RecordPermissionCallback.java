/*
 * Reacts to a permission-check result: when granted is true it asks PermissionUtils2 for
 * RECORD_AUDIO and passes a RecordPermissionListener bound to the host, which receives the
 * outcome; when granted is false it does nothing.
 */
package app.chat.permission;

import android.app.Activity;

import h.m.u.permission.PermissionUtils2;
import app.support.AppContext;

import wind.deposit.R;

import app.site.PermissionCallback;

public final class RecordPermissionCallback implements PermissionCallback {
    public final Activity activity;
    public final RecordPermissionHost host;

    public RecordPermissionCallback(Activity activity, RecordPermissionHost recordPermissionHost) {
        this.activity = activity;
        this.host = recordPermissionHost;
    }

    @Override
    public final void permissionOK(boolean granted) {
        Activity currentActivity = this.activity;
        RecordPermissionHost recordPermissionHost = this.host;
        if (granted) {
            RecordPermissionListener listener = new RecordPermissionListener(recordPermissionHost);
            // The same localized string fills both explanation arguments of requestPermissions.
            String string = AppContext.getString(R.string.recording_without_permission);
            PermissionUtils2.requestPermissions(currentActivity, new String[]{"android.permission.RECORD_AUDIO"}, string, string, listener);
        }
    }
}
