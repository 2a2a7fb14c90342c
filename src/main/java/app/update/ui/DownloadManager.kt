/*
 * Keeps one shared downloader and fans its events out to every registered callback. resumeDownload
 * creates the downloader only once, restoring cached partial-download state by verify value if its
 * temp file still exists. continueDownload then runs it on an IO thread. Callbacks arrive through
 * EventBus subscriber methods on the main thread. They are kept only once a downloader exists and
 * receive that downloader immediately.
 */
package app.update.ui

import app.download.DownloadListener2
import app.download.api.Downloader
import app.update.core.service.download.request.UpdatableItemRequest
import app.util.AppContextHolder
import app.util.InvokeTask
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.easyup.service.donwloader.ContinueDownloadTask
import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader
import com.selmetix.easyup.service.donwloader.model.ContinuableDownloadItem
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * Manages the download task; any dialog can register a callback to get the download result.
 */
internal object DownloadManager : Downloader {

    // dispatch the result to the registered callback.
    private val callbacks = arrayListOf<DownloadCallback>()
    /**
     * Null until the first resumeDownload. This object never clears it, so later resumeDownload
     * calls leave the existing downloader in place.
     */
    var downloader: UpdatableItemDownloader? = null
    /**
     * Given to the downloader as its listener; each event is relayed, in registration order, to
     * every callback currently in the list.
     */
    private val broadcaster = object : DownloadListener2 {
        override fun onError(code: Int, message: String?) {
            for (callback in callbacks) {
                callback.onError(code, message)
            }
        }

        override fun onComplete(resultPath: String) {
            for (callback in callbacks) {
                callback.onComplete(resultPath)
            }
        }

        override fun onProgress(progress: Float) {
            for (callback in callbacks) {
                callback.onProgress(progress)
            }
        }

        override fun onCodeChanged(code: Int) {
            for (callback in callbacks) {
                callback.onCodeChanged(code)
            }
        }

        override fun onProgressDetail(
            progress: Float,
            downloaded: Long,
            currentTotal: Long
        ) {
            for (callback in callbacks) {
                callback.onProgressDetail(progress, downloaded, currentTotal)
            }
        }
    }

    fun resumeDownload(
        targetUrl: String,
        contentLength: Long,
        verifyValue: String?,
        retryCount: Int = 3
    ) {
        // Only one downloader is supported now.
        if (downloader == null) {
            // Without a verify value there is no cache key, so the download starts with no
            // restored state.
            val item = if (verifyValue != null) {
                // This is the same EasyUp/Temp directory that UpdateAlertDialog checks for a
                // finished file; it is created on demand so the disk cache has a home.
                val tempFileDir =
                    File(AppContextHolder.appContext?.cacheDir, "EasyUp/Temp/")
                if (!tempFileDir.exists()) {
                    tempFileDir.mkdirs()
                }
                val cacheDiskUtils = CacheDiskUtils.getInstance(tempFileDir)
                // as? yields null when the key is absent or holds a value of another type, which
                // also means a fresh start.
                val restore =
                    cacheDiskUtils.getSerializable(verifyValue) as? ContinuableDownloadItem
                // A cached record whose temp file is gone cannot be continued, so the entry is
                // removed and the download starts from scratch.
                if (restore != null && !File(restore.tempFilePath).exists()) {
                    cacheDiskUtils.remove(verifyValue)
                    null
                } else {
                    restore
                }
            } else {
                null
            }

            val request = UpdatableItemRequest(targetUrl, contentLength, verifyValue, item)
            // retryCount, 3 unless the caller passes another value, is handed to the downloader
            // unchanged.
            downloader = UpdatableItemDownloader(request, broadcaster, retryCount)
        }
    }

    /**
     * Does nothing before resumeDownload has created a downloader.
     */
    fun continueDownload() {
        downloader?.let {
            // The flag is set on the calling thread before the task is submitted, so repeated
            // calls while downloading do not queue a second task.
            if (!it.isDownloading) {
                it.isDownloading = true
                it.paused = false
                ThreadUtils.executeByIo(InvokeTask(ContinueDownloadTask(it)))
            }
        }
    }


    /**
     * EventBus calls this on the main thread when a DownloadCallback is posted. Before a
     * downloader exists the callback is dropped, not queued, so it must be posted again later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerCallback(callback: DownloadCallback) {
        // if current downloader has inited, then post back to the caller.
        val downloader = downloader ?: return

        // The list is not deduplicated, so a callback posted twice gets every event twice.
        callbacks.add(callback)
        callback.onDownloaderReady(downloader)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unregisterCallback(downloadObservable: DownloadCallback) {
        // Removes a single occurrence, so a callback registered twice stays registered once.
        callbacks.remove(downloadObservable)
    }


}
