/*
 * Fans one loaded category map out to every listener of a RequestBatch, or to its single callback
 * when that list is null, then releases the handler through TaskSuccessListener.finishTask.
 */
package app.category

import category.listener.CategoryListener
import com.selmetix.sky.business.model.CategoryData

class BatchCallback constructor(val batch: RequestBatch, val listener: TaskSuccessListener) : CategoryListener {
    override fun onCategoriesLoaded(categoryMap: Map<String, CategoryData>) {
        val callbacks = batch.callbacks
        if (callbacks != null) {
            for (callback in callbacks) {
                callback.onCategoriesLoaded(categoryMap)
            }
        } else {
            batch.callback?.onCategoriesLoaded(categoryMap)
        }
        listener.finishTask(0)
    }
}
