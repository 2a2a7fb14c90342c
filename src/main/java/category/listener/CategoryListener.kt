/*
 * Receives the loaded categories as one map of CategoryData values.
 */
package category.listener

import com.selmetix.sky.business.model.CategoryData

interface CategoryListener {
    fun onCategoriesLoaded(categories: Map<String, CategoryData>)
}
