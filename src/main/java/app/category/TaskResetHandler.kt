/*
 * Runs when the 2000 ms dispatch message arrives before results: clears the handler's busy flag
 * and sends the oldest queued batch on its own.
 */
package app.category

import android.os.Message
import app.util.handler.RunnableQueue
import com.selmetix.log.log1.Logger

class TaskResetHandler constructor(handler: CategoryHandler) : RunnableQueue.MessageCallback {
    val handler: CategoryHandler

    override fun handleMessage(message: Message) {
        Logger.getInstance().writeLog(TAG, "[info] task reset")
        handler.busy = false
        if (handler.pendingBatches.isNotEmpty()) {
            handler.dispatchRequest(false)
        }
    }

    init {
        this.handler = handler
    }
}
