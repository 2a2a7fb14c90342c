/*
 * Reports a finished camera capture to the listener held in PhotoPickerState, sending the path
 * from CameraUtils.cameraPath as a "photo_path" extra when the result is RESULT_OK.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import photo.ui.CameraUtils
import app.chat.primarymenu.PhotoPickResultHandler
import app.result.ActivityResultCallback

/**
 * 拍照
 */
internal class CameraResultHandler(val uri: Uri?) : ActivityResultCallback() {
    override fun handleResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        try {
            // Acts only when the capture Uri has a path and the camera returned no Uri of its own;
            // a null uri throws here and is swallowed by the catch.
            if (!TextUtils.isEmpty(uri!!.path) && (null == data || data.data == null)) {
                if (!TextUtils.isEmpty(uri!!.path)) {
                    val resultData = Intent()
                    resultData.putExtra("photo_path", CameraUtils.cameraPath)
                    (PhotoPickerState.listener as PhotoPickResultHandler?)?.handlePhotoResult(resultData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
