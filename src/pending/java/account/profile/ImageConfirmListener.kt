/*
 * Starts the user image upload when a confirm dialog is confirmed. The upload sends the file at
 * filePath with a fixed portrait value and reports back through ImageUploadCallback.
 */
package account.profile

import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.ThreadUtils
import crypto.codec.ByteEncoder
import crypto.codec.MD5
import java.util.Objects
import wind.deposit.bussiness.recommend.activity.WebViewActivity

internal class ImageConfirmListener(private val filePath: String, private val callback: ReviewStatusNotifier.UploadCallback) : BaseConfirmDialog.ConfirmListener() {
    override fun onCancel(): Boolean {
        Objects.requireNonNull(callback as WebViewActivity.HeadImageUploadCallback)
        return super.onCancel()
    }

    override fun onConfirm(): Boolean {
        val du = MD5()
        // The portrait value is the encoded result of getDigest on the fixed text "account_set",
        // so it is the same for every upload.
        val headUrl2: String = String(ByteEncoder.encode(du.getDigest("account_set")), Charsets.UTF_8)

        // The upload runs on an IO thread, so onConfirm returns before it finishes.
        ThreadUtils.executeByIo(UploadUserImageTask("png", headUrl2, filePath, callback))
        return true
    }
}
