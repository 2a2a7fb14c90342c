package lib.share.core.message.builder.wechat

import app.share.model.param.BitmapShareParams
import app.share2.ShareUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

/**
 * Builds the WeChat request for an image, with a compressed thumbnail of it. Throws when there is
 * no bitmap.
 */
class BitmapMessageBuilder {
    fun build(params: BitmapShareParams, scene: Int = SendMessageToWX.Req.WXSceneSession): Any {
        val bitmap = params.bitmap ?: throw IllegalArgumentException("no bitmap")
        val msg = WXMediaMessage(WXImageObject(bitmap))
        msg.thumbData = ShareUtils.compressDefault(bitmap)
        val req = SendMessageToWX.Req()
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        return req
    }
}
