package app.update.callback

interface ResultCallback<T> {
    /**
     * 成功方法
     * @param data
     */
    fun onSuccess(data : T)
    /**
     * 失败方法
     * @param code
     * @param message
     */
    fun onError(code: Int, message: String?)
}
