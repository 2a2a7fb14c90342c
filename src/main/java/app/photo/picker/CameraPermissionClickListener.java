/*
 * Handles a tap on the camera tile by requesting camera permission with a rationale message, then
 * hands the outcome to a CameraPermissionCallback.
 */
package app.photo.picker;

import android.view.View;

import app.permission.PermissionHelper;
import photo.listener.PathCallback;

import wind.deposit.common.photo.activity.PhotoPickerActivity;

public final class CameraPermissionClickListener implements View.OnClickListener {
    public final PhotoGridAdapter gridAdapter;

    public CameraPermissionClickListener(PhotoGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    @Override
    public final void onClick(View view) {
        PathCallback listener = this.gridAdapter.selectionListener;
        if (listener != null) {
            // The adapter's selection listener must be the PhotoPickerActivity itself or this cast
            // fails; with no listener the tap is ignored.
            PhotoPickerActivity activity = (PhotoPickerActivity) listener;
            PermissionHelper.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, new CameraPermissionCallback(activity), "拍照需要开启摄像头权限，否则无法正常使用此功能");
        }
    }
}
