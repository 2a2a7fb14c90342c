/*
 * Resumes a suspended caller with the credit-debt lookup result: false and an empty map on
 * failure, or true and a map of matched debt rows otherwise. Matched rows get creditDebtType set
 * in place.
 */
package app.category

import app.sky2.response.SkyResponse
import app.sky2.callback.ResponseCallback
import com.selmetix.sky.business.model.CategoryData
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import java.util.HashMap

/**
 * 信用债详细品种请求回调
 */
class CreditDebtCallback(val continuation: Continuation<Pair<Boolean, HashMap<String, CategoryData>>>, val debts: List<CategoryData>) : ResponseCallback {
    override fun onFail(biioSerivice: Int, nErrCode: Int) {
        continuation.resume(false to HashMap<String, CategoryData>());
    }

    override fun onSuccess(response: SkyResponse?) {
        val hashMap = HashMap<String, CategoryData>()
        val headers = response?.items
        headers?.let {
            // Rows that are not lists, have fewer than two items or carry an empty type are
            // skipped, and rows whose code matches no debt are ignored.
            loop@ for (header in it) {
                if (header is List<*>) {
                    // [windCode, 信用债类型]
                    if (header.size >= 2) {
                        val windCode = (header[0] as? String)?.uppercase()
                        val debtCreditType = header[1] as? String?
                        if (debtCreditType.isNullOrEmpty()) {
                            continue
                        }
                        // The row code is uppercased before the comparison, so it matches only
                        // debts whose windCode is uppercase; the first match ends the row.
                        for (category in debts) {
                            if (category.windCode == windCode) {
                                category.creditDebtType = debtCreditType
                                hashMap[category.windCode!!] = category
                                continue@loop
                            }
                        }
                    }
                }
            }
        }
        // A null response or item list still resumes with true and an empty map.
        continuation.resume(true to hashMap)
    }

}
