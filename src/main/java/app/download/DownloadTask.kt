/*
 * Downloads one byte range of a file on a background worker through the shared downloader. When
 * the range is done, it checks whether all ranges together reach the full content length before
 * finishing the download.
 */
package app.download

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader

class DownloadTask(
    private val downloader: UpdatableItemDownloader,
    private val threadIndex: Int,
    private val start: Long,
    private val end: Long
) : ThreadUtils.SimpleTask<Unit>() {

    override fun doInBackground() {
        // threadIndex counts from 1 but downloadRange takes a zero-based index, so task 1 fills
        // slot 0.
        downloader.downloadRange(threadIndex - 1, start, end)
    }

    override fun onSuccess(result: Unit?) {
        LogUtils.i("多线程下载结束")
        // 判断是否下载完成来决定是否执行完成接口
        if (downloader.chunkLengths.sum() == downloader.contentLength) {
            // finishDownload runs only when the summed chunk lengths equal contentLength, e.g. 400
            // + 600 for a 1000-byte body; otherwise the shortfall is logged.
            downloader.finishDownload()
        } else {
            LogUtils.i("未完全下载完成！已下载内容为：${downloader.chunkLengths.sum()} 目标大小为 ${downloader.contentLength}")
        }
    }
}
