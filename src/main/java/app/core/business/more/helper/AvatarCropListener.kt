package app.core.business.more.helper

import account.profile.UploadUserImageTask
import app.view.listener.BaseConfirmDialog
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ThreadUtils
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/**
 * Confirms a picked avatar: on confirm the picture is uploaded (it may wait for review) and the
 * screen is told to redraw; the new avatar shows once the account is synced again.
 */
class AvatarCropListener(private val filePath: String, private val callback: AvatarLoader.Callback) :
    BaseConfirmDialog.ConfirmListener() {

    override fun onConfirm(): Boolean {
        val portrait = EncryptUtils.encryptMD5ToString("account_set")
        ThreadUtils.executeByIo(UploadUserImageTask("png", portrait, filePath, WebViewActivity.HeadImageUploadCallback()))
        callback.onRefresh()
        return true
    }
}
