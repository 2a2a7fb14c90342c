/*
 * Keeps the path of the finished download and reports it to onComplete on the owner's delegate
 * when run.
 */
package app.download

import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader

internal class ResultRunnable(private val owner: UpdatableItemDownloader.UiCallback, private val resultPath: String) :
    Runnable {
    override fun run() {
        owner.delegate.onComplete(resultPath)
    }
}
