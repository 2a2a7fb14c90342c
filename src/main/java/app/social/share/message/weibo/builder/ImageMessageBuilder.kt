package app.social.share.message.weibo.builder

import app.share.model.param.BitmapShareParams
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage

/**
 * Builds the Weibo post for an image. Throws when there is no bitmap.
 */
class ImageMessageBuilder {
    fun build(params: BitmapShareParams): Any {
        val bitmap = params.bitmap ?: throw IllegalArgumentException("no bitmap")
        val message = WeiboMultiMessage()
        message.imageObject = ImageObject().apply { setImageData(bitmap) }
        return message
    }
}
