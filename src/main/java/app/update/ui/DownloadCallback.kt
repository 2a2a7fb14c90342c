/*
 * Download listener that is also handed the downloader when it registers with DownloadManager.
 */
package app.update.ui

import app.download.DownloadListener2
import app.download.api.Downloader

interface DownloadCallback : DownloadListener2 {

    fun onDownloaderReady(downloader: Downloader)

}
