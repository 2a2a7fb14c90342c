package com.selmetix.easyup.constant

/**
 * @FileDescription:  本地缓存更新application记录的状态表
 */
enum class RecordStatus {
    // 下载未完成
    NOT_DOWNLOAD,

    // 已开始下载
    START_DOWNLOAD,

    // 已完成下载，但未安装
    FINISH_DOWNLOAD,

    // 已完成安装
    FINISH_INSTALL,
}
