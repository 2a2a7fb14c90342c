package app.category

import category.listener.CategoryListener
import com.selmetix.sky.business.model.CategoryData

/**
 * Merged batches collect every caller's listener in callbacks and leave callback null.
 */
class RequestBatch(val windCodes: MutableList<String>,
                   val existCategory: MutableMap<String, CategoryData>,
                   val expiredCategory: MutableMap<String, CategoryData>,
                   callback: CategoryListener?,
                   val callbacks: MutableList<CategoryListener>?) {
    // 传入的单个回调不保留，始终为null
    val callback: CategoryListener? = null
}
