package app.core.business.more.helper

import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import wind.deposit.R

/**
 * Shows the user's avatar, the grey account icon while loading, for an empty url or on failure.
 */
object AvatarLoader {

    /**
     * Told when a new avatar has been handed over for upload, so the screen can redraw it.
     */
    interface Callback {
        fun onRefresh()
    }

    @JvmStatic
    fun load(imageUrl: String, imageView: ImageView) {
        val options = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_account_gray)
            .showImageForEmptyUri(R.drawable.icon_account_gray)
            .showImageOnFail(R.drawable.icon_account_gray).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(RoundedBitmapDisplayer(10)).build()
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options)
    }
}
