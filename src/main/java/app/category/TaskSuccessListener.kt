/*
 * Completes a dispatch: cancels the pending timeout message by taskId, clears busy and dispatches
 * all queued batches merged.
 */
package app.category

import category.listener.CategoryListener
import app.util.handler.RunnableQueue
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.model.CategoryData

class TaskSuccessListener constructor(val handler: CategoryHandler) : CategoryListener {
    override fun onCategoriesLoaded(categoryMap: Map<String, CategoryData>) {
        // Example: a first entry of type 1 calls finishTask(1), and an empty map or a null first
        // entry calls finishTask(-99).
        val requests = categoryMap.keys.iterator()
        if (requests.hasNext()) {
            val category = categoryMap[requests.next()]
            if (category != null) {
                finishTask(category.type)
                return
            }
        }
        finishTask(-99)
    }

    fun finishTask(errorCode: Int) {
        // Cancelling before busy is cleared keeps this timeout from firing during a later dispatch
        // and resetting it.
        RunnableQueue.SingletonHolder.INSTANCE.handler.removeMessages(taskId)
        Logger.getInstance().writeLog(TAG, "[info] task success")
        handler.busy = false
        if (handler.pendingBatches.isNotEmpty()) {
            handler.dispatchRequest(true)
        }
    }

    companion object {
        @JvmField
        val taskId = 1000
    }
}
