package app.callback

/**
 * Generic callback that reports result data or an error code with a message.
 */
interface ResultCallback<T : Any?> {
    /**
     * 成功回调
     * @param data 返回的数据
     */
    fun onSuccess(data: T): Boolean

    /**
     * 失败回调
     *
     * @param errorCode 错误码
     * @param message 错误消息
     */
    fun onFailure(errorCode: Int, message: String): Boolean

}
