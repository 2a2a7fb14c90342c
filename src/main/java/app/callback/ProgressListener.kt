package app.callback

/**
 * 下载进度回调
 */
interface ProgressListener {
    /**
     * 进度回调
     *
     * @param progress 进度
     * @param loadedSize 已下载大小
     * @param totalSize 下载总大小
     */
    fun onProgress(progress: Float, loadedSize: Long, totalSize: Long)
}
