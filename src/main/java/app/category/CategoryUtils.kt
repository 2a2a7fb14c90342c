/*
 * Splits response rows into debt and non-debt categories and writes finished rows to CategoryCache
 * and the database. classifyCategories caches non-debt rows at once and defers debt rows.
 * saveCategories later merges the results of two debt-type lookups into those rows. Holder
 * provides the shared instance that the query listener uses.
 */
package app.category

import category.cache.CategoryCache
import com.selmetix.db.CommDao
import com.selmetix.sky.business.model.CategoryData
import kotlin.Pair
import java.util.HashSet

class CategoryUtils {
    init {
        // 创建一个处理器实例，不保留引用
        CategoryHandler()
    }

    /**
     * Appends to the caller's lists and set, and does nothing for a null list. Each row's windCode
     * is uppercased in place, and only non-null codes enter set.
     */
    fun classifyCategories(out: MutableList<CategoryData>, debts: MutableList<CategoryData>, set: HashSet<String>, original: List<CategoryData>?) {
        if (original == null) {
            return
        }

        for (category in original) {
            val key = category.windCode
            category.windCode = key?.uppercase()
            key?.let { set.add(category.windCode ?: it) }

            // 债券类品种需要另行请求债券类型
            val isDebtType = category.type.let { t -> t == 4 || t == 5 || t == 6 || t == 7 || t == 9 || t == 10 || t == 11 || -7 == t || 26 == t }
            if (isDebtType) {
                debts.add(category)
            } else {
                category.modifyTime = System.currentTimeMillis()
                category.windCode?.let { CategoryCache.putCategory(it, category) }

                out.add(category)
            }
        }

    }

    object Holder {
        val INSTANCE = CategoryUtils()
    }

    companion object{
        /**
         * Returns false and writes nothing unless both lookups succeeded; when both succeeded and
         * results is empty, it returns true without a write.
         */
        fun saveCategories(instance: CategoryUtils, results: List<CategoryData>, bondSpecs: Pair<Boolean, HashMap<String, CategoryData>>, creditSpecs: Pair<Boolean, HashMap<String, CategoryData>>): Boolean {
            var success = false
            if (bondSpecs.first && creditSpecs.first) {
                success = true
                if (results.isNotEmpty()) {
                    for (category in results) {
                        category.modifyTime = System.currentTimeMillis()
                        // A row without a windCode gets no type and no cache entry, but it is
                        // still in the list saved below.
                        val code = category.windCode ?: continue
                        val b = bondSpecs.second[code]
                        val c = creditSpecs.second[code]
                        // Types come from lookup maps keyed by code, and a missing entry leaves
                        // the row's existing value in place.
                        if (b != null) {
                            category.debtType = b.debtType
                        }
                        if (c != null) {
                            category.creditDebtType = c.creditDebtType
                        }
                        CategoryCache.putCategory(code, category)
                    }
                    CommDao.getInstance().createOrUpdateAll(results.toList(), CategoryData::class.java)
                }
            }
            return success
        }
    }
}
