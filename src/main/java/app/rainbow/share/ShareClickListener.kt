/*
 * Shares to WeChat Moments when the share dialog is clicked. It renders the dialog's tips view to
 * a bitmap, then builds either a bitmap payload or a web-page payload from the share model. That
 * payload goes to a JalreVioProcessor wired to the dialog's callback. Nothing is shared unless the
 * dialog's context is a BaseSwipeWebActivity and it has a share model.
 */
package app.rainbow.share

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.selmetix.log.log1.Logger
import app.share.callback2.ShareTarget
import app.share.model.param.BitmapShareParams
import app.share.model.param.WebPageParam
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity
import wind.deposit.jalrevio.bo.JalreVioProcessor

class ShareClickListener(val shareData: ShareDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val shareBitmap = ImageUtils.view2Bitmap(shareData.shareTipsRoot)
        if ((shareData.context is BaseSwipeWebActivity) && shareData.shareModel != null) {
            try {
                val shareProcessor = JalreVioProcessor()
                shareProcessor.setCallBack(shareData.shareCallBack)

                val body: ShareTarget

                // The bitmap is sent only when there is a share URL and the snapshot is non-null.
                // If either is missing, the web-page form is used instead, and any absent model
                // field is sent as an empty string.
                if (!TextUtils.isEmpty(shareData.shareModel?.shareUrl) && null != shareBitmap) {
                    body = BitmapShareParams().apply {
                        bitmap = shareBitmap
                    }
                } else {
                    body = WebPageParam().apply {
                        title = shareData.shareModel?.title ?: ""
                        shareTitle = shareData.shareModel?.title ?: ""
                        url = shareData.shareModel?.shareUrl ?: ""
                        imageUrl = shareData.shareModel?.anchorImageUrl ?: ""
                    }
                }

                shareProcessor.shareToWechatMoments(body)
            } catch (exception: Exception) {
                Logger.getInstance().saveThrowableLog(ShareDelegate::class.java.simpleName, exception)
            }
        }
    }
}
