/*
 * Holds a status code and, when run, passes it to onCodeChanged on the owner's delegate.
 */
package app.download

import com.selmetix.easyup.service.donwloader.UpdatableItemDownloader

internal class CodeRunnable(private val owner: UpdatableItemDownloader.UiCallback, private val code: Int) :
    Runnable {
    override fun run() {
        owner.delegate.onCodeChanged(code)
    }
}
