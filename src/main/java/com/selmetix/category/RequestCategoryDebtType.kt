package com.selmetix.category

import app.category.CategoryQueryListener
import app.category.CategoryUtils
import app.category.CreditDebtCallback
import app.category.DebtTypeCallback
import category.cache.CategoryCache
import category.listener.CategoryListener
import com.selmetix.sky.business.category.CategoryBo
import com.selmetix.sky.business.category.ICategory
import com.selmetix.sky.business.model.CategoryData
import net.renvatec.processor.InterfaceFactory
import kotlin.coroutines.suspendCoroutine

/**
 * 请求债券类型: the second step for the bonds of a category query. Asks their bond types and credit
 * types one after the other; when both answer, saves the types and answers the callback with
 * every asked code found in the cache, else answers with the expired data.
 */
class RequestCategoryDebtType(
        val processor: CategoryUtils,
        val debts: List<CategoryData>,
        val windCodes: HashSet<String>,
        val callback: CategoryListener?,
        val existCategory: MutableMap<String, CategoryData>,
        val queryListener: CategoryQueryListener) {

    suspend fun invoke() {
        val codes = debts.mapNotNull { it.windCode }.toTypedArray()
        val category = InterfaceFactory.getInterface(ICategory::class.java, CategoryBo::class.java, null)
        val bondSpecs = suspendCoroutine { category.queryDebtType(codes, DebtTypeCallback(it, debts)) }
        val creditSpecs = suspendCoroutine { category.queryCreditDebtType(codes, CreditDebtCallback(it, debts)) }
        if (CategoryUtils.saveCategories(processor, debts, bondSpecs, creditSpecs)) {
            windCodes.forEach { windCode ->
                val data = CategoryCache.getCategory(windCode)
                if (data != null) {
                    existCategory.put(windCode, data)
                }
            }
            callback?.onCategoriesLoaded(existCategory)
        } else {
            queryListener.loadExpiredCategories()
        }
    }
}
