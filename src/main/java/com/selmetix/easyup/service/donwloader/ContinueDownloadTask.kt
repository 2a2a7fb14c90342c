/*
 * Function object that reruns a downloader's runTask when invoked.
 */
package com.selmetix.easyup.service.donwloader

class ContinueDownloadTask(private val downloader: UpdatableItemDownloader) : () -> Unit {
    override fun invoke() {
        UpdatableItemDownloader.runTask(downloader)
    }

}
