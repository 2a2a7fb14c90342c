/*
 * Activity result handler that, for a successful result carrying an intent, adds the stored
 * request code to that intent as the extra requestTypeStr.
 */
package jsbridge.handlers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.result.ActivityResultCallback

class RequestTypeResultHandler(
    private val requestType: Int
) : ActivityResultCallback() {

    override fun handleResult(resultCode: Int, data: Intent?) {
        // Cancelled results and results without an intent are dropped without tagging.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        try {
            // 未返回图片 Uri 时抛出异常
            val uri = data.data as Uri
            data.putExtra("requestTypeStr", requestType)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
