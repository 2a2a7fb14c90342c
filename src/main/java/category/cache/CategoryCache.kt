/*
 * Keeps CategoryData in a thread-safe map keyed by the upper-cased code, so getCategory("abc")
 * finds what putCategory("ABC", data) stored.
 */
package category.cache

import com.selmetix.sky.business.model.CategoryData
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object CategoryCache {

    /**
     * Public, so direct writes bypass the upper-casing done by the helpers.
     */
    @JvmField
    val categories: ConcurrentHashMap<String, CategoryData> = ConcurrentHashMap()

    /**
     * 获取缓存中的分类
     */
    @JvmStatic
    fun getCategory(code: String): CategoryData? {
        return categories[code.uppercase(Locale.ROOT)]
    }

    /**
     * 将分类放入缓存
     */
    @JvmStatic
    fun putCategory(code: String, categoryData: CategoryData) {
        categories[code.uppercase(Locale.ROOT)] = categoryData
    }
}
