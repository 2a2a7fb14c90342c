package com.selmetix.easyup.service.donwloader.model

import java.io.Serializable

/**
 * 用于保存可继续的下载项信息
 */
data class ContinuableDownloadItem(val tempFilePath: String, val targetVerifyValue: String?,
                                   val startPosition: Long, val endPosition: Long) : Serializable
