/*
 * Handles the return from the camera capture. On RESULT_OK with a URI whose path is not empty, it
 * asks for camera and storage permissions and passes that URI to ImageCropLauncher to be copied
 * and cropped.
 */
package app.common.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.result.ActivityResultCallback
import com.blankj.utilcode.util.PermissionUtils

internal class CameraResultHandler(
    private val imageUri: Uri?,
    private val context: Context
) : ActivityResultCallback() {
    override fun handleResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        try {
            // A null URI throws here and the catch below swallows it, so nothing happens. The data
            // intent is never read, because the photo is expected at imageUri.
            imageUri!!.let {
                if (!TextUtils.isEmpty(it.path)) {
                    PermissionUtils.permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                        .callback(ImageCropLauncher(it, context))
                        .request()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
