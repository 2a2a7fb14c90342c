/*
 * Runnable that uploads an image already on disk: it builds the upload URL from a wxHost address,
 * wraps the path in a File and posts it with the app key, side and card value, passing the
 * response to IdCardUploadCallback.
 */
package jsbridge.handlers

import app.sky2.ServerList
import com.selmetix.sky.SkyProcessor
import upload.UploadHelper
import wind.logging.LogHelper2
import wind.deposit.bussiness.dradebex.view.BaseWebActivity
import java.io.File

class FileUploadTask(
    private val filePath: String,
    private val imgSide: String,
    private val cardNum: String,
    private val webActivity: BaseWebActivity,
    private val imageCallBackId: Int
) : Runnable {

    override fun run() {
        val host = ServerList.getInstance().pickRandomAddress(ServerList.wxHost)
        val url = "$host/jfire/image/checkAndUploadImgFile.do"
        val file = try {
            File(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper2.logTagged("Log", "CardOcrResultHandler", "doCheckAndUpload   filePath error$e")
            // Returning here skips the upload, so no IdCardUploadCallback is created for this
            // attempt.
            return
        }
        UploadHelper.upload(
            url,
            file,
            hashMapOf("sessionId" to SkyProcessor.instance.appKey, "side" to imgSide, "value" to cardNum),
            IdCardUploadCallback(webActivity, imageCallBackId)
        )
    }
}
