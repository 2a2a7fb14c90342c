package app.share.model.param

import android.graphics.Bitmap
import app.share.callback2.ShareState
import app.share.callback2.ShareTarget

/**
 * A link to share: its title and summary, the page url and a thumbnail (a bitmap, or an image url).
 */
class WebPageParam : ShareTarget {
    @JvmField var title: String = ""
    @JvmField var shareTitle: String = ""
    @JvmField var summary: String = ""
    @JvmField var url: String = ""
    @JvmField var imageUrl: String = ""
    @JvmField var thumb: Bitmap? = null

    override fun type() = ShareState.SUCCESS
}
