/*
 * On click, and only when the dialog has update info, marks that info's record as START_DOWNLOAD
 * with result code E402. It then calls cancel(1) on the shared downloader.
 */
package app.update.ui

import android.view.View
import app.download.RecordStore
import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode
import com.selmetix.easyup.template.AbsUpdateProgressDialog

class DownloadClickListener(private val dialog: AbsUpdateProgressDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val info = dialog.updateInfo
        if (info != null)
            RecordStore.updateRecordStatus(
                info.verifyValue,
                RecordStatus.START_DOWNLOAD,
                ResultCode.E402
            )

        // The safe call makes this a no-op when DownloadManager has not created a downloader yet.
        DownloadManager.downloader?.cancel(1)
    }


}
