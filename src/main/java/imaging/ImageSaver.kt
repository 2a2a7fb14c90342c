package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity

/**
 * Shots of a web page for sharing.
 */
object ImageSaver {

    /**
     * Takes a shot of the activity's page (a full shot with qrImage as its footer, or the square
     * shot compressed to 100 KB), saves it and returns the saved picture; null when saving failed.
     */
    @JvmStatic
    fun saveImage(fullContent: Boolean, activity: BaseSwipeWebActivity, qrImage: Bitmap?): Bitmap? {
        val path = activity.screenShotWithCompress(qrImage, fullContent) ?: return null
        return BitmapFactory.decodeFile(path)
    }
}
