/*
 * Filters the server's update list before passing it on. It clears UpdateManager.requesting and
 * picks the first entry of type 0 whose latestVersion is newer than the installed version. It
 * saves a record of that offer as JSON in the UpdateRecord preferences and forwards only that
 * entry to the next callback. Failures pass straight through after the flag is cleared.
 */
package app.service

import app.callback.ResultCallback
import app.download.item.UpdatableItem
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode
import com.selmetix.easyup.service.donwloader.model.UpdateSubmitRecord
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper
import wind.deposit.FundApplication

/**
 * 版本更新回调
 */
internal class VersionUpdateCallback(
    private val mProdItem: UpdatableItem,
    private val mNext: ResultCallback<List<UpdateInfoWrapper>>
) : ResultCallback<List<UpdateInfoWrapper>> {

    override fun onFailure(code: Int, errorMessage: String): Boolean {
        // The silent check that set requesting has finished, so the next one may run.
        UpdateManager.requesting = false
        return mNext.onFailure(code, errorMessage)
    }

    override fun onSuccess(data: List<UpdateInfoWrapper>): Boolean {
        // Cleared first so that every response, even an empty or unusable one, frees the next
        // silent check.
        UpdateManager.requesting = false
        if (data.isNotEmpty()) {
            // Entries are scanned in server order and the first match wins; when none matches,
            // mNext is not called at all.
            var target: UpdateInfoWrapper? = null
            for (item in data) {
                if (item.type == 0 && isNewer(item.latestVersion, mProdItem.message)) {
                    target = item
                    break
                }
            }
            if (target != null) {
                // 更新 Update 日志SP
                val submitRecord = UpdateSubmitRecord()
                val fundCollector = UpdateManager.collector as FundApplication.UpdateCollector
                submitRecord.userId = fundCollector.getUserId()
                submitRecord.terminalId = fundCollector.getTerminalId()   // 手机识别码
                submitRecord.oldVersion = AppUtils.getAppVersionName() // 当前客户端版本
                submitRecord.newVersion = target.latestVersion // 服务器最新版本
                submitRecord.identifyValue = target.verifyValue
                submitRecord.enableTimestamp = System.currentTimeMillis()
                submitRecord.strategyId = target.strategyId
                submitRecord.downloadType = 0
                submitRecord.status = RecordStatus.NOT_DOWNLOAD // 默认后台未下载
                submitRecord.resultCode = ResultCode.E401
                val jsonString = JSON.toJSONString(submitRecord)
                // Each offer overwrites the single record key, so only the latest offer is kept.
                SPUtils.getInstance("UpdateRecord").put("record", jsonString)
                LogUtils.i("trackUpdateDownloadEvent = $jsonString")
                mNext.onSuccess(arrayListOf(target))
            }
        }
        // Returns true whether or not an update was found.
        return true
    }

    /**
     * Compares dot-separated parts as numbers. "1.10" against "1.9" is newer. "1.2.1" against
     * "1.2" is newer too, because an extra non-zero part counts. A part that is
     * not a number is skipped, and equal versions give false.
     */
    private fun isNewer(latest: String, current: String): Boolean {
        val latestParts = latest.split(".")
        val currentParts = current.split(".")
        val minLength = minOf(latestParts.size, currentParts.size)
        for (i in 0 until minLength) {
            // A position where either part fails toInt is skipped for both strings. For example,
            // 1.x.3 against 1.2.2 compares only 1 with 1 and 3 with 2, and gives true.
            try {
                val latestPart = latestParts[i].toInt()
                val currentPart = currentParts[i].toInt()
                if (latestPart > currentPart) {
                    return true
                }
                // 高位已较小时不算更新
                if (latestPart < currentPart) {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only extra parts of latest count. A longer current, such as 1.2.1 against a latest of
        // 1.2, falls through to false, and a non-numeric extra part counts as 0.
        for (i in minLength until latestParts.size) {
            if ((latestParts[i].toIntOrNull() ?: 0) > 0) {
                return true
            }
        }
        return false
    }
}
