/*
 * Resumes a suspended caller with the bond-type lookup for debt rows. Each response row's text
 * label is mapped to a byte debt type, with -99 for unknown labels. The first debt row with the
 * same uppercased code gets that type set in place and is put in the result map. On failure the
 * caller resumes with false and an empty map.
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
 * 信用债二级品种请求回调
 */
class DebtTypeCallback constructor(val continuation: Continuation<Pair<Boolean, HashMap<String, CategoryData>>>, val debts: List<CategoryData>) : ResponseCallback {
    override fun onFail(biioSerivice: Int, nErrCode: Int) {
        continuation.resume(false to HashMap<String, CategoryData>());
    }

    override fun onSuccess(response: SkyResponse?) {
        val hashMap = HashMap<String, CategoryData>()
        val headers = response?.items
        headers?.let {
            loop@ for (header in it) {
                if (header is List<*>) {
                    // [windCode, 债券类型]
                    if (header.size >= 2) {
                        val windCode = (header[0] as? String)?.uppercase()
                        var debtType = header[1] as? String
                        // Example: "可转债" gives -6, and a null or unlisted label gives -99.
                        var sDebtType: Byte = when (debtType) {
                            "银行间信用债" -> -2
                            "银行间利率债" -> -3
                            "交易所信用债" -> -4
                            "交易所利率债" -> -5
                            "可转债" -> -6
                            "银行间利率" -> -7
                            "交易所利率" -> -8
                            "利率指标" -> -9
                            else -> -99
                        }
                        for (category in debts) {
                            if (category.windCode == windCode) {
                                // The fallback for unknown labels applies only to codes ending in
                                // .BJ: catalogType 4 or 10 gives -5, and 5 or 11 gives -4.
                                // Example: an unknown label on a .BJ row with catalogType 10 is
                                // stored as -5.
                                if (sDebtType.toInt() == -99) {
                                    sDebtType = -99
                                    if (windCode != null && windCode.uppercase().endsWith(".BJ") == true) {
                                        val catalogType = category.catalogType
                                        if (catalogType == 4 || catalogType == 10) {
                                            sDebtType = -5
                                        } else if (catalogType == 5 || catalogType == 11) {
                                            sDebtType = -4
                                        }
                                    }
                                }
                                // A row still at -99 leaves the debt's debtType unchanged and
                                // keeps it out of the map, so saveCategories does not overwrite
                                // it.
                                if (sDebtType.toInt() != -99) {
                                    category.debtType = sDebtType
                                    hashMap[category.windCode!!] = category
                                }
                                // The first matching debt ends the row whether or not a type was
                                // set.
                                continue@loop
                            }
                        }
                    }
                }
            }
        }
        // A null response or item list still counts as success, with an empty map.
        continuation.resume(true to hashMap)
    }

}
