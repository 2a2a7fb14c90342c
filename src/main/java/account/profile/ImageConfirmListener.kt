/*
 * Listens to the avatar upload confirm dialog. Confirming builds a portrait value from a digest
 * and queues UploadUserImageTask on the IO pool with the chosen file.
 */
package account.profile

import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.ThreadUtils
import common.codec.ByteEncoder
import common.codec.Md5Digest
import java.util.Objects

internal class ImageConfirmListener(private val filePath: String, private val callback: ReviewStatusNotifier.UploadCallback) : BaseConfirmDialog.ConfirmListener() {
    override fun onCancel(): Boolean {
        Objects.requireNonNull(callback)
        return super.onCancel()
    }

    override fun onConfirm(): Boolean {
        // The portrait value is the encoded digest of a fixed string, so it is the same on every
        // upload.
        val du = Md5Digest()
        val portrait: String = String(ByteEncoder.encode(du.getDigest("account_set")))

        ThreadUtils.executeByIo(UploadUserImageTask("png", portrait, filePath, callback))
        // Returns right after queuing the task; the upload result arrives later through
        // ImageUploadCallback.
        return true
    }
}
