/*
 * Handles the return from the gallery picker. The picked image URI goes through the same
 * permission request and ImageCropLauncher as the camera path.
 */
package app.common.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.result.ActivityResultCallback
import com.blankj.utilcode.util.PermissionUtils

internal class GalleryResultHandler(private val context: Context) : ActivityResultCallback() {
    override fun handleResult(resultCode: Int, data: Intent?) {
        if (data == null || resultCode != Activity.RESULT_OK) return
        try {
            // A result intent without a data URI throws here and is caught, so the pick is
            // silently dropped.
            val imgUri = data.data!!
            PermissionUtils.permission(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                .callback(ImageCropLauncher(imgUri, context))
                .request()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
