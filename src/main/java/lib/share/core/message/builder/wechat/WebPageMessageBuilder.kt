package lib.share.core.message.builder.wechat

import app.share.model.param.WebPageParam
import app.share2.BitmapLoader
import app.share2.ShareUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * Builds the WeChat request for a web page: url, title, summary and a compressed thumbnail (the
 * given bitmap, else the one downloaded from imageUrl). Runs off the main thread.
 */
class WebPageMessageBuilder {
    fun build(params: WebPageParam, scene: Int = SendMessageToWX.Req.WXSceneSession): Any {
        val page = WXWebpageObject()
        page.webpageUrl = params.url
        val msg = WXMediaMessage(page)
        msg.title = params.shareTitle.ifEmpty { params.title }
        msg.description = params.summary
        val thumb = params.thumb
            ?: if (params.imageUrl.isNotEmpty()) BitmapLoader.downloadBitmap(params.imageUrl) else null
        if (thumb != null) msg.thumbData = ShareUtils.compressDefault(thumb)
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        return req
    }
}
