package app.share.model.param

import android.graphics.Bitmap
import app.share.callback2.ShareState
import app.share.callback2.ShareTarget

/**
 * A WeChat mini program page to share: the program's original id (userName), its page path, the
 * web page shown where mini programs are not supported, texts and a thumbnail of the given size.
 */
class WeChatMiniProgramParams : ShareTarget {
    @JvmField var userName: String = ""
    @JvmField var path: String = ""
    @JvmField var webpageUrl: String = ""
    @JvmField var title: String = ""
    @JvmField var description: String = ""
    @JvmField var miniProgramType: Int = 0
    @JvmField var thumbBitmap: Bitmap? = null
    @JvmField var thumbWidth: Int = 0
    @JvmField var thumbHeight: Int = 0

    override fun type() = ShareState.SHARING
}
