/*
 * Click handler for the image-source dialog. It starts either the gallery picker or the camera
 * through ActivityResultManager, with a result handler that continues the flow once that activity
 * returns.
 */
package app.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import app.result.ActivityResultManager
import app.support.AppContext
import photo.ui.CameraUtils
import wind.deposit.R

internal class ImageSourceListener(private val mContext: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Index 0 matches the album item, which PickerPermissionCallback adds first. Any other
        // index opens the camera.
        if (which == 0) { //相册
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            // The pick intent is wrapped in a chooser titled with the choose-image string.
            ActivityResultManager.getInstance().startForResultFromContext(
                mContext, Intent.createChooser(
                    intent,
                    AppContext.getString(R.string.webshell_choose_image)
                ), GalleryResultHandler(mContext)
            )
        } else { //相机
            // The capture URI goes both into EXTRA_OUTPUT and to CameraResultHandler, which reads
            // the photo from that URI, not from the result intent.
            val imageURI = CameraUtils.createCaptureUri(mContext)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI)
            intent.putExtra("autofocus", true)
            ActivityResultManager.getInstance()
                .startForResultFromContext(mContext, intent, CameraResultHandler(imageURI, mContext))
        }
    }
}
