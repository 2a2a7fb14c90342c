/*
 * Runnable that asks for camera and media-read permissions before photo picking from the chat menu
 * section, showing an explanation dialog first. It picks the permission set by Android version and
 * builds the explanation from string resources. It then chooses a hosting activity and passes a
 * PermissionResultHandler wrapping PhotoPickResultHandler as the result callback.
 */
package app.chat.primarymenu

import android.Manifest
import android.os.Build
import app.common.util.AppHelper
import app.settings.PermissionResultHandler
import app.settings.PhotoPickerListener
import base.MainUIActivity
import app.launch.AppLifecycleManager
import app.support.AppContext
import wind.deposit.R
import wind.deposit.alicechat.AliceImChatPrimaryMenu
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity

class CameraPermissionTask(val section: AliceImChatPrimaryMenu) : Runnable {
    override fun run() {
        var activity = section.hostContext
        val handler: PhotoPickerListener =
            PhotoPickResultHandler(section)
        val permissions: Array<String>
        // Android 13 (API 33) split storage reads into per-media permissions, so images and video
        // are requested there instead of READ_EXTERNAL_STORAGE.
        permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        // The camera, picture and file tips joined by commas, then the upload tip (the dialog adds the intro).
        var description: String =
            AppContext.getString(R.string.permission_camera_alert_tip) + "," + AppContext
                .getString(R.string.permission_picture_alert_tip) + "," + AppContext
                .getString(R.string.permission_file_alert_tip) + AppContext
                .getString(R.string.permission_uploadpic_alert_tip)
        // The permission dialog needs a hosting page; fall back to the top activity otherwise
        if (activity !is BaseSwipeWebActivity && activity !is MainUIActivity) {
            activity = AppLifecycleManager.InstanceHolder.instance.getTopActivity()
        }
        // The same activity and permission array go to both the dialog and the result handler, so
        // any follow-up request reuses exactly this set.
        AppHelper.requestPermissionsWithDialog(
            activity,
            permissions,
            description,
            PermissionResultHandler(activity, permissions, handler)
        )
    }
}
