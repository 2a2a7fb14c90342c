/*
 * Turns a gallery pick into a file path: on RESULT_OK with a non-null result intent, it resolves
 * the returned Uri through AppHelper and, if the path is non-empty, hands it as a "photo_path"
 * extra to the listener held in PhotoPickerState.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.chat.primarymenu.PhotoPickResultHandler
import app.common.util.AppHelper
import app.result.ActivityResultCallback

/**
 * 从相册中选择图片
 */
internal class AlbumResultHandler(val context: Context) : ActivityResultCallback() {
    override fun handleResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        try {
            // A null data Uri fails this cast and is caught below, so the pick is silently
            // dropped.
            val uri = data.data as Uri
            val imgPath: String? = AppHelper.getFilePathFromUri(context, uri)
            if (!TextUtils.isEmpty(imgPath)) {
                val resultData = Intent()
                resultData.putExtra("photo_path", imgPath)
                (PhotoPickerState.listener as PhotoPickResultHandler?)?.handlePhotoResult(resultData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
