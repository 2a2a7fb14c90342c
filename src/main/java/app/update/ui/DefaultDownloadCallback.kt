/*
 * Gives DownloadCallback empty defaults for readiness, code changes, plain progress and errors.
 * Detailed progress is only logged. Subclasses override just the events they need, but they must
 * still implement onComplete.
 */
package app.update.ui

import app.download.api.Downloader
import com.blankj.utilcode.util.LogUtils

abstract class DefaultDownloadCallback : DownloadCallback {
    override fun onDownloaderReady(downloader: Downloader) {

    }

    override fun onCodeChanged(code: Int) {

    }

    override fun onProgressDetail(
        progress: Float,
        downloaded: Long,
        currentTotal: Long
    ) {
        LogUtils.d("Download progress, progress = $progress")
    }

    override fun onProgress(progress: Float) {
    }

    override fun onError(code: Int, message: String?) {
    }
}
