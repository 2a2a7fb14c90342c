package app.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import app.result.ActivityResultManager
import app.support.AppContext
import photo.ui.CameraUtils
import wind.deposit.R

/**
 * The photo chooser's items: 0 picks from the album, any other opens the camera. The results go to
 * AlbumResultHandler and CameraResultHandler, which hand the path to PhotoPickerState.listener.
 */
internal class PhotoPickerItemClickListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == 0) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            ActivityResultManager.getInstance().startForResultFromContext(
                context, Intent.createChooser(intent, AppContext.getString(R.string.webshell_choose_image)),
                AlbumResultHandler(context)
            )
        } else {
            // The same capture uri goes to the camera and to the result handler.
            val imageURI = CameraUtils.createCaptureUri(context)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI)
            ActivityResultManager.getInstance().startForResultFromContext(context, intent, CameraResultHandler(imageURI))
        }
    }
}
