/*
 * Carries an error code and an optional, possibly null, message, and delivers both to onError on
 * the owner's delegate when run.
 */
package app.download

import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader

internal class ErrorRunnable(
    private val owner: UpdatableItemDownloader.UiCallback,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        owner.delegate.onError(errorCode, message)
    }
}
