package media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * Saves a picture into the device gallery.
 */
object ImageSaver {

    /** Writes the bitmap as a JPEG into the gallery; the new item's URI, or "" when it failed. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        return try {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "wind_" + System.currentTimeMillis() + ".jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return ""
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: return ""
            uri.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
