package app.social.share.message.weibo.builder

import app.share.model.param.WebPageParam
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage

/**
 * Builds the Weibo post for a web page: its summary (else its title) followed by the link unless it holds it, with
 * the thumbnail as image when there is one.
 */
class WebPageMessageBuilder {
    fun build(params: WebPageParam): Any {
        val message = WeiboMultiMessage()
        message.textObject = TextObject().apply {
            text = params.summary.ifEmpty { params.title }.let { if (it.contains(params.url)) it else it + " " + params.url }
        }
        params.thumb?.let { thumb -> message.imageObject = ImageObject().apply { setImageData(thumb) } }
        return message
    }
}
