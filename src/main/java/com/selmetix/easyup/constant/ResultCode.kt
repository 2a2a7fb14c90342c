package com.selmetix.easyup.constant

/**
 * @FileDescription: 结果代码
 */
enum class ResultCode {

    S100,

    // 下载完成
    S200,

    S201,

    // 下载失败
    E301,

    // 校验失败
    E302,

    E303,

    E304,

    E401,

    // 下载中止
    E402,

    E403

}
