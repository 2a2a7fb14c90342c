/*
 * Opens a downloaded PDF in an in-app viewer activity, or on failure shows a toast and closes the
 * hosting activity. Both paths hide the progress indicator.
 */
package app.net

import android.content.Intent
import base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.LogHelper
import wind.deposit.bussiness.recommend.activity.WebViewActivity

class PdfViewCallback(val activity: BaseActivity) : PdfDownloader.PdfDownloadCallback {
    override fun onDownloaded(path: String?) {
        activity.hideProgressMum()
        // A null path only hides the progress. Otherwise the activity must be a WebViewActivity,
        // and it is flagged to finish when paused.
        if (path != null) {
            (activity as WebViewActivity).finishOnPause = true
            LogHelper.i("PDF_VIEW", "view pdf")
            activity.startActivity(Intent().apply {
                action = "android.intent.PDF.Viewer"
                `package` = activity.packageName
                this.putExtra("URI", path)
            })
        }
    }

    override fun onError() {
        ToastUtils.showShort("下载失败！")
        activity.hideProgressMum()
        activity.finish()
    }


}
