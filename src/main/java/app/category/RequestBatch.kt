package app.category

import category.listener.CategoryListener
import com.selmetix.sky.business.model.CategoryData

/**
 * Merged batches collect every caller's listener in callbacks; a single batch keeps its callback.
 */
class RequestBatch(val windCodes: MutableList<String>,
                   val existCategory: MutableMap<String, CategoryData>,
                   val expiredCategory: MutableMap<String, CategoryData>,
                   val callback: CategoryListener?,
                   val callbacks: MutableList<CategoryListener>?) {
}
