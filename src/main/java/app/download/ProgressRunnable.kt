/*
 * Packs a progress value with the downloaded and total byte counts, and passes all three to
 * onProgressDetail on the owner's delegate when run.
 */
package app.download

import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader

internal class ProgressRunnable(
    private val owner: UpdatableItemDownloader.UiCallback,
    private val progress: Float,
    private val downloaded: Long,
    private val total: Long
) : Runnable {
    override fun run() {
        owner.delegate.onProgressDetail(progress, downloaded, total)
    }
}
