/*
 * Once camera permission is granted, starts the system camera so it writes a photo to a new
 * capture URI stored on the activity. Every camera app that can handle the intent is granted
 * access to that URI. On denial a toast says the photo can't be taken, and cancel does nothing.
 */
package app.photo.picker;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.permission.PermissionHelper;
import photo.ui.CameraUtils;

import h.m.s.util.CommonUtil2;

import wind.deposit.common.photo.activity.PhotoPickerActivity;

public class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    public final PhotoPickerActivity activity;

    public CameraPermissionCallback(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.activity.imageUri = CameraUtils.createCaptureUri(this.activity);
        // The URI is set on the activity before launch; with the output extra the camera writes
        // the image to that URI.
        takePictureIntent.putExtra("output", this.activity.imageUri);
        Uri uri = this.activity.imageUri;
        // 65536 is MATCH_DEFAULT_ONLY and 3 combines the read and write URI grants, so whichever
        // resolved camera app runs can write the photo.
        for (ResolveInfo resolveInfo : this.activity.getPackageManager().queryIntentActivities(takePictureIntent, 65536)) {
            this.activity.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 3);
        }
        takePictureIntent.putExtra("autofocus", true);
        this.activity.startActivityForResult(takePictureIntent, 4);
    }

    @Override
    public void onDenied(String deniedPermission) {
        CommonUtil2.showToastInternal("未授予摄像头权限，无法进行拍照", -1, 1);
    }

    @Override
    public void onCancel() {
    }
}
