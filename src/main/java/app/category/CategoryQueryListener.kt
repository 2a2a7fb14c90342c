/*
 * Turns one category query response into the batch's result map. render classifies the add, modify
 * and remove lists through CategoryUtils, caches defaults for codes the response left out and
 * persists non-debt rows. It then either answers the callback from the cache or hands the debt
 * rows to RequestCategoryDebtType on an IO coroutine. onError instead answers with the batch's
 * expired categories merged in. existCategory is the batch's own map and is filled in place.
 */
package app.category

import category.cache.CategoryCache
import category.listener.CategoryListener
import h.m.s.util.CommonUtil2
import com.selmetix.category.RequestCategoryDebtType
import com.selmetix.db.CommDao
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.BaseHandle
import com.selmetix.sky.business.category.CategoryResponse
import com.selmetix.sky.business.model.CategoryData
import net.renvatec.impl.BaseRequestObjectListener
import net.renvatec.model.Error
import net.renvatec.model.Token
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryQueryListener constructor(
        val processor: CategoryUtils,
        val windCodes: HashSet<String>,
        val callback: CategoryListener?,
        val existCategory: MutableMap<String, CategoryData>,
        val expiredCategory: Map<String, CategoryData>) : BaseRequestObjectListener<Any?>() {

    // 用过期的品种数据补全结果后回调
    fun loadExpiredCategories() {
        // Expired entries overwrite existing ones with the same code; entries without a windCode
        // are skipped.
        for (category in expiredCategory.values) {
            val windCode = category.windCode ?: continue
            existCategory.put(windCode, category)
        }
        callback?.onCategoriesLoaded(existCategory)
    }

    override fun render(obj: Any?) {
        // A null response is allowed: nothing is classified, and every requested code gets a
        // default below.
        val response = obj as CategoryResponse?
        Logger.getInstance().writeLog(TAG, "[info] render:" + CommonUtil2.toJsonString(response))

        val results = ArrayList<CategoryData>()
        val requests = ArrayList<CategoryData>()
        val returnedCodes = HashSet<String>()
        if (response != null) {
            // All three lists are classified the same way. returnedCodes collects uppercased
            // codes, which match the uppercased windCodes built by dispatch.
            processor.classifyCategories(results, requests, returnedCodes, response.addList_WindcodeData)
            processor.classifyCategories(results, requests, returnedCodes, response.modifyList_WindcodeData)
            processor.classifyCategories(results, requests, returnedCodes, response.removeList_WindcodeData)
        }
        //未返回的品种使用默认categoryData
        windCodes.forEach {
            // Defaults go only to the cache, not to the database, and carry the same -99 debtType
            // that DebtTypeCallback treats as unmatched.
            if (!returnedCodes.contains(it)) {
                Logger.getInstance().writeLog(TAG, "[error] getDefaultCategory:$it")
                val category = CategoryData()
                category.windCode = it
                category.cName = ""
                category.sectorType = ""
                category.eName = ""
                category.listStatus = 0
                category.tradeTime = ""
                category.catalog = "0|0|0|0|0|-99"
                category.tradeCurrency = ""
                category.MPM = ""
                category.modifyTime = 0L
                category.debtType = -99
                CategoryCache.putCategory(it, category)
            }
        }


        // Only non-debt rows are saved here; debt rows stay in requests for the debt-type lookup.
        CommDao.getInstance().createOrUpdateAll(results.toList(), CategoryData::class.java)
        // With no debt rows, every requested code was cached above, either from the response or as
        // a default, so the map is read back from the cache and delivered now.
        if (requests.size == 0) {
            windCodes.forEach { windCode ->
                val category = CategoryCache.getCategory(windCode)
                if (category != null) {
                    existCategory.put(windCode, category)
                }
            }
            callback?.onCategoriesLoaded(existCategory)
        } else {
            // 异步请求债券类型
            val debtTypes = RequestCategoryDebtType(processor, requests, windCodes, callback, existCategory, this)
            // A new scope is created for each response, and this listener is passed in so the debt
            // request can reach it.
            CoroutineScope(Dispatchers.IO).launch { debtTypes.invoke() }
        }
    }

    override fun onError(code: Error?, token: Token<*>?, activity: BaseHandle?, data: Any?) {
        // On failure the callback still fires, with expiredCategory merged into existCategory.
        Logger.getInstance().writeLog(TAG, "[error] onError:$code")
        loadExpiredCategories()
    }

}
