/*
 * Holds a progress fraction and hands it to onProgress on the owner's delegate when the runnable
 * executes.
 */
package app.download

import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader

internal class PercentRunnable(private val owner: UpdatableItemDownloader.UiCallback, private val percent: Float) :
    Runnable {
    override fun run() {
        owner.delegate.onProgress(percent)
    }
}
