/*
 * Serializable mutable holder for one update attempt's user, terminal, versions, status and
 * result; until a caller assigns them, fields stay null, -1, zero or NOT_DOWNLOAD.
 */
package com.selmetix.easyup.service.donwloader.model

import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode

import java.io.Serializable

/**
 * 用于封装提交到后台的记录
 */
class UpdateSubmitRecord : Serializable {
    var userId: String? = null
    var terminalId: String? = null
    var newVersion: String? = null
    var oldVersion: String? = null
    var status = RecordStatus.NOT_DOWNLOAD
    var resultCode: ResultCode? = null
    var strategyId = -1
    var enableTimestamp = 0L
    var identifyValue: String? = null
    var downloadType = 0
}
