/*
 * Callbacks a download reports through: an error code with an optional message, the finished file
 * path, fractional progress, status-code changes, and progress with byte counts.
 */
package app.download

interface DownloadListener2 {
    /**
     * 错误回调
     */
    fun onError(code:Int, message:String?)
    /**
     * 成功回调
     */
    fun onComplete(path:String)
    /**
     *  当前下载进度
     */
    fun onProgress(progress:Float)

    /**
     * 任务状态代码变化
     */
    fun onCodeChanged(code:Int)
    /**
     * 下载进度详情回调
     */
    fun onProgressDetail(progress:Float, currentLength:Long, contentLength:Long)
}
