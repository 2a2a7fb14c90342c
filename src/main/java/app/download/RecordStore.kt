/*
 * Keeps a single update-submit record as a JSON string in a shared-preferences file. Each update
 * loads that record, changes its fields only when the caller's identity value matches, stamps the
 * time and writes the whole record back. A status change is also sent to the server through
 * RecordReporter.
 */
package app.download

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import app.update.task.RecordReporter
import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode
import com.selmetix.easyup.service.donwloader.model.UpdateSubmitRecord

object RecordStore{
    // 升级记录的SP文件名
    private const val RECORD_SP_NAME = "UpdateRecord"
    // 升级记录键
    private const val RECORD_KEY = "record"


    /**
     * 加载提交结果记录
     */
    fun loadRecord(): UpdateSubmitRecord? {
        val recordInfo: String? = SPUtils.getInstance(RECORD_SP_NAME).getString(RECORD_KEY)
        if (recordInfo == null) {
            return null
        }
        var record : UpdateSubmitRecord? = null
        try{
            // A malformed or incompatible stored string is logged and yields null instead of
            // throwing.
            record = JSON.parseObject(recordInfo,UpdateSubmitRecord::class.java)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return  record
    }

    /**
     * 保存升级记录
     */
    fun saveRecord(record: UpdateSubmitRecord) {
        val recordInfo =JSON.toJSONString(record)
        // Each save overwrites the previous record, since every record shares the one key.
        SPUtils.getInstance(RECORD_SP_NAME).put(RECORD_KEY, recordInfo)
        LogUtils.i("trackUpdateDownloadEvent = $recordInfo")
    }

    /**
     * 更新当前记录状态
     * @param identityValue 提交的校验码
     * @param status 当前记录状态
     * @param resultCode 结果码
     * @return 始终为false
     */
    fun updateRecordStatus(identityValue: String, status: RecordStatus, resultCode: ResultCode):Boolean{
        val record = loadRecord()
        // Identity values match ignoring case, so a stored "ABC" accepts "abc"; with no record or
        // a mismatch, nothing is saved or reported.
        if (record != null && record.identifyValue.equals(identityValue,true)){
            record.status = status
            record.resultCode = resultCode
            record.enableTimestamp = System.currentTimeMillis()
            saveRecord(record)
            // 上报
            RecordReporter.reportRecord(record)
        }
        return false
    }

    /**
     * @param identityValue 提交的校验码
     * @return 始终为false
     */
    fun markRecordEnabled(identityValue: String):Boolean{
        val record = loadRecord()
        if (record != null && record.identifyValue.equals(identityValue,true)){
            record.enableTimestamp = System.currentTimeMillis()
            // Unlike updateRecordStatus, this sets resultCode to S100 without touching status, and
            // saves without reporting to the server.
            record.resultCode = ResultCode.S100
            saveRecord(record)
        }
        return false
    }


}
