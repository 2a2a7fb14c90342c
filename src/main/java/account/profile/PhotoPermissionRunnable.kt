/*
 * Second stage of the avatar flow, run on the UI thread after CameraPermissionCallback sees a
 * grant. It asks again for camera and image-read permission with a tip text, and routes the
 * outcome through PickerPermissionCallback to PhotoPickCallback. As a singleton object it holds no
 * state between runs.
 */
package account.profile

import android.Manifest
import android.app.Activity
import android.os.Build
import app.common.dialog.PickerPermissionCallback
import app.launch.AppLifecycleManager
import app.support.AppContext
import com.blankj.utilcode.util.ActivityUtils
import app.util.AppUtils2
import wind.deposit.R

internal object PhotoPermissionRunnable : Runnable {
    override fun run() {
        val activity: Activity = ActivityUtils.getTopActivity()
        val pickCallback = PhotoPickCallback()
        // The wrapper receives PhotoPickCallback, whose onResult posts the photo event.
        val pickerPermissionCallback = PickerPermissionCallback(pickCallback)
        /*判断SDK版本是否是android 13以上*/
        val photoPermission: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The tip is the intro, then the camera, picture and file reasons separated by commas,
        // then the upload-photo text. ReviewStatusNotifier builds a shorter text that ends with
        // the head-image file tip.
        val policyString = AppContext.getString(R.string.permission_allow_alert_tip_msg1) + AppContext.getString(R.string.permission_camera_alert_tip) + "," + AppContext.getString(R.string.permission_picture_alert_tip) + "," + AppContext.getString(R.string.permission_file_alert_tip) + AppContext.getString(R.string.permission_uploadpic_alert_tip)
        // The request goes to the activity tracked by AppLifecycleManager, with the custom storage
        // permission passed as its own array.
        AppUtils2.requestPermissionsWithTip(AppLifecycleManager.InstanceHolder.instance.currentActivity, policyString, photoPermission, arrayOf("wind.permission.MANAGE_STORAGE"), pickerPermissionCallback)
    }
}
