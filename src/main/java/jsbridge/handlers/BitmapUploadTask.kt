/*
 * Runnable that uploads a card image held as a Bitmap: it converts the bitmap to a file and posts
 * it with the app key as sessionId, the side and the card value, and hands the response to
 * IdCardUploadHandler.
 */
package jsbridge.handlers

import android.graphics.Bitmap
import app.sky2.ServerList
import com.google.zxing.client.android.DecodeHandler
import com.selmetix.sky.SkyProcessor
import upload.UploadHelper
import wind.deposit.bussiness.dradebex.view.BaseWebActivity

class BitmapUploadTask(
    private val bitmap: Bitmap,
    private val imgSide: String,
    private val cardNum: String,
    private val webActivity: BaseWebActivity,
    private val imageCallBackId: Int
) : Runnable {

    override fun run() {
        // The host is looked up from ServerList each time the task runs, not when it is
        // constructed.
        val host = ServerList.getInstance().pickRandomAddress(ServerList.wxHost)
        val url = "$host/jfire/image/checkAndUploadImgFile.do"
        UploadHelper.upload(
            url,
            DecodeHandler.convertBitmapToFile(bitmap),
            hashMapOf("sessionId" to SkyProcessor.instance.appKey, "side" to imgSide, "value" to cardNum),
            IdCardUploadHandler(webActivity, imageCallBackId)
        )
    }
}
