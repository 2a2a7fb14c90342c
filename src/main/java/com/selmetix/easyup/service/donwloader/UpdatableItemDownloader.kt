/*
 * Downloads one update file over HTTP into a temporary file in the app cache, resuming from a
 * saved position when the request carries one. start() picks the temp file and hands runTask() to
 * an IO thread; runTask() either streams the whole remainder through downloadRange() and then
 * calls finishDownload(), or splits files above 2,000,000,000 bytes into three ranges started as
 * separate DownloadTask jobs. Each written buffer updates chunkLengths and downloadedLength and
 * stores a ContinuableDownloadItem in CacheDiskUtils under the verify value, so a later request
 * can resume from it. finishDownload() checks the MD5 when a verify value is given, renames the
 * file to its own MD5 and reports the path. Callbacks go through UiCallback to the UI thread, and
 * in three-range mode also through GuardedCallback, which lets only the first error, pause or
 * completion through and reacts to errors by cancelling or pausing.
 */
package com.selmetix.easyup.service.donwloader

import android.text.TextUtils
import app.http.HttpClientHolder
import app.download.CodeRunnable
import app.download.DownloadListener2
import app.download.DownloadTask
import app.download.ErrorRunnable
import app.download.PercentRunnable
import app.download.ProgressRunnable
import app.download.RecordStore
import app.download.ResultRunnable
import app.download.api.Downloader
import app.update.core.service.download.request.UpdatableItemRequest
import app.util.AppContextHolder
import app.util.InvokeTask
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode
import com.selmetix.easyup.service.donwloader.model.ContinuableDownloadItem
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.locks.ReentrantLock
import okhttp3.Request
import okhttp3.Response

/**
 * @FileDescription: 断点下载器
 */
class UpdatableItemDownloader(private val requestData: UpdatableItemRequest,
                              private val realCallback: DownloadListener2,
                              private var retryCount: Int) : Downloader {

    /**
     * Cleared by pause, cancel or failure; the read loop in downloadRange() checks it before every
     * write and stops the transfer once it is false.
     */
    @Volatile
    var isDownloading = false

    /**
     * Marks a stop as a pause rather than a cancel, so the read loop reports the current fraction
     * through onProgress when it stops.
     */
    @Volatile
    var paused = false

    // 下载文件大小 : 服务器即时返回
    var contentLength = 0.toLong()

    // 已下载大小 : 缓存中获取
    @Volatile
    private var downloadedLength = 0.toLong()

    /**
     * Bytes written so far in each range, indexed by the token passed to downloadRange();
     * downloadedLength is their sum, so every slot must start at zero except the one holding
     * resumed progress.
     */
    @Volatile
    var chunkLengths: Array<Long> = Array(3) { 0.toLong() }

    /**
     * Replaced in runTask() with a fresh UiCallback, wrapped in GuardedCallback in three-range
     * mode, so callbacks raised before that point use this first wrapper.
     */
    private var callback: DownloadListener2 = UiCallback(realCallback)

    /**
     * Null until start() creates one or a resume item supplies its path; cancel() deletes it and
     * sets it back to null.
     */
    private var tempFile: File? = null

    /**
     * A resume item restores the byte offset and the existing temp file, but not chunkLengths;
     * runTask() copies downloadedLength into slot 0 on the single-range path.
     */
    init {
        contentLength = requestData.contentLength
        requestData.continuableDownloadItem?.let {
            downloadedLength = it.startPosition
            tempFile = File(it.tempFilePath)
        }
    }

    /**
     * Ignored while a download is running, so repeated calls do not start a second IO task on the
     * same downloader.
     */
    fun start() {
        // 下载开始
        if (isDownloading) {
            return
        }
        isDownloading = true
        paused = false
        // A new temp file is named by the current time in milliseconds, under the same EasyUp/Temp
        // directory that the resume records are cached in.
        if (tempFile == null) {
            val downloadDir = File(AppContextHolder.appContext?.cacheDir, "EasyUp/Temp/")
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            tempFile = File(downloadDir, System.currentTimeMillis().toString())
        }

        // The network work runs off the calling thread; start() returns at once, and runTask()
        // blocks that IO thread until the single-range download finishes.
        ThreadUtils.executeByIo(InvokeTask {
            runTask(this@UpdatableItemDownloader)
        })

    }

    /**
     * Resets all progress to zero and deletes the temp file; the finally block makes sure the code
     * reaches the callback even if deleting fails.
     */
    fun cancel(code: Int) {
        isDownloading = false
        chunkLengths = Array(3) { 0.toLong() }
        paused = false
        downloadedLength = 0
        try {
            tempFile?.let {
                it.delete()
                tempFile = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // UI回调
            callback.onCodeChanged(code)
        }
    }

    /**
     * Downloads bytes from start to end into the temp file at offset start, adding each buffer to
     * chunkLengths[token]; it returns normally on success, on stop and on most errors, reporting
     * through callback and recordStatus instead of throwing.
     */
    fun downloadRange(token: Int, start: Long, end: Long) {
        LogUtils.d("Start download " + requestData.targetUrl)
        LogUtils.i("Start download from $start to $end")
        // 下载逻辑
        val builder = Request.Builder().url(requestData.targetUrl).get()
        // With end equal to 0 no Range header is sent and the server is expected to send the whole
        // body from byte 0.
        if (end > 0) {
            builder.addHeader("Range", "bytes=$start-$end")
        }
        // The sign header is the lowercase MD5 of "EasyUp@" followed by the URL; if hashing
        // returns null an empty value is sent.
        val signature = "EasyUp@" + requestData.targetUrl
        val md5sign = EncryptUtils.encryptMD5ToString(signature)?.lowercase() ?: ""
        builder.addHeader("sign", md5sign)
        val request = builder.build()
        val call = HttpClientHolder.client.newCall(request)
        val response: Response
        try {
            response = call.execute()
            // Only 200 and 206 with a body are accepted; any other status, or an exception while
            // executing, marks the download as stopped and records E301.
            if (response.code() != 200 && response.code() != 206 || response.body() == null) {
                isDownloading = false
                callback.onError(-1, "服务器响应错误，响应码为${response.code()}")
                recordStatus(ResultCode.E301)
                response.close()

                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isDownloading = false
            callback.onError(-1, "网络连接失败")
            recordStatus(ResultCode.E301)
            return
        }

        LogUtils.i("Download response return")

        // The non-null assertion rests on the body check just above, which returns early when the
        // body is null.
        val body = response.body()!!
        val inputStream = body.byteStream()

        if (tempFile == null) {
            recordStatus(ResultCode.E301)
            response.close()
            return
        }

        // A body with unknown or zero length, where contentLength() is -1 or 0, is treated as an
        // empty response and aborts the range.
        if (body.contentLength() <= 0) {
            callback.onError(-1, "服务端返回为空")
            recordStatus(ResultCode.E301)
            response.close()
            return
        }
        // 存储contentLength
        if (contentLength == 0L) {
            // The total length comes from the request; it is taken from the first response only
            // when the request gave 0, which for a ranged reply is the range length and not the
            // full file.
            contentLength = body.contentLength()
        }
        // 随机访问文件，可以指定断点续传的起始位置
        val randomAccess = RandomAccessFile(tempFile, "rw")
        // 获取缓存中的进度
        var currentChunkLength = chunkLengths[token]
        // 定位到分段起始位置
        randomAccess.seek(start)
        // 即使支持分片下载，但是依然需要保证分片内的顺序下载
        val bytes = ByteArray(2048)
        var length: Int
        // Start time for throttling progress callbacks to one every 300 ms.
        var timeFlag = System.currentTimeMillis()
        try {
            length = inputStream.read(bytes)
            while (length != -1) {
                // 暂停逻辑: 判断是否下载中
                if (!isDownloading) {
                    // Cancelling the OkHttp call closes the connection; recording E402 marks the
                    // stop for both pause and cancel.
                    call.cancel()
                    if (paused) {
                        LogUtils.i("Pause status is:$downloadedLength")
                        if (contentLength != 0L) {
                            callback.onProgress(downloadedLength.toFloat() / contentLength)
                        } else {
                            callback.onProgress(0.0f)
                        }
                    }
                    recordStatus(ResultCode.E402)
                    return
                }
                randomAccess.write(bytes, 0, length)

                // Keeping a running total in a local and copying it into the shared array means
                // each range writes only its own slot.
                currentChunkLength += length

                // 记录当前分段进度
                chunkLengths[token] = currentChunkLength

                // Summing every slot gives total progress across parallel ranges; for example,
                // slots of 500, 300 and 0 bytes give 800.
                downloadedLength = chunkLengths.sum()
                // A resume record is rebuilt and written to disk after every 2 KB buffer, keyed by
                // the verify value; nothing is cached when that value is null or empty.
                val continuableDownloadItem = ContinuableDownloadItem(tempFile!!.path,
                        requestData.verifyValue, downloadedLength, contentLength)
                val folderAbsolutePath = continuableDownloadItem.targetVerifyValue

                // 缓存到本地
                if (folderAbsolutePath != null && !TextUtils.isEmpty(folderAbsolutePath)) {
                    val cacheDirectory = File(AppContextHolder.appContext?.cacheDir, "EasyUp" + "/Temp/")
                    if (!cacheDirectory.exists()) {
                        cacheDirectory.mkdirs()
                    }
                    val cacheUtils = CacheDiskUtils.getInstance(cacheDirectory)
                    cacheUtils.put(folderAbsolutePath, continuableDownloadItem)
                }

                // UI回调
                if (System.currentTimeMillis() - timeFlag >= 300) {
                    // Progress is reported at most every 300 ms; the final report after the loop
                    // makes sure the end state is always delivered.
                    timeFlag = System.currentTimeMillis()

                    if (contentLength == 0L) {
                        callback.onProgressDetail(0f, downloadedLength, contentLength)
                    } else {
                        callback.onProgressDetail(downloadedLength.toFloat() / contentLength, downloadedLength, contentLength)
                    }
                }
                length = inputStream.read(bytes)
            }

            if (contentLength == 0L) {
                callback.onProgressDetail(0f, downloadedLength, contentLength)
            } else {
                callback.onProgressDetail(downloadedLength.toFloat() / contentLength, downloadedLength, contentLength)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // With no retries left the error is reported as -2, which GuardedCallback turns into a
            // pause rather than a cancel.
            if (retryCount <= 0) {
                isDownloading = false
                callback.onError(-2, "文件写入失败")
                return
            } else {
                // The delay grows as retries run out: retryCount 5 or more waits 10 s, 4 waits 10
                // s, 3 waits 20 s, and 1 waits 40 s.
                if (retryCount > 4) {
                    // 10秒间隔
                    Thread.sleep(10000L)
                } else {
                    // (5 - retryCount) * 10秒间隔
                    Thread.sleep((5 - retryCount) * 10000L)
                }
                // The retry resumes from the file pointer, which sits just past the last written
                // byte, and chunkLengths[token] already holds the bytes written so far, so
                // progress continues instead of restarting. An open end of 0 becomes
                // contentLength.
                retryCount--
                downloadRange(token, randomAccess.filePointer, if (end == 0L) contentLength else end)
                LogUtils.i("重试$retryCount ,downloadedLength = $downloadedLength ,contentLength = $contentLength")
            }
        } finally {
            // These close only after any nested retry call has returned, so the stream and file of
            // each failed attempt stay open during the retry.
            inputStream.close()
            randomAccess.close()
        }

    }

    /**
     * Called after the single-range transfer returns, whether it succeeded or not, and decides
     * from the byte counts what happened.
     */
    fun finishDownload() {
        // 更改状态
        paused = false
        LogUtils.i("下载结束, 下载量为$downloadedLength - $contentLength")
        // With contentLength 100, 100 downloaded bytes means done, 120 is a length error, and 50
        // produces no callback at all, since an error or stop was already reported.
        if ((contentLength == 0L || downloadedLength == contentLength) && downloadedLength > 0L) {
            // 下载完成
            downloadedLength = 0
            if (requestData.verifyValue != null) {
                var targetMd5 = ""
                tempFile?.let {
                    if (it.exists()) {
                        targetMd5 = EncryptUtils.encryptMD5File2String(it)?.lowercase() ?: ""
                    }
                }

                // On a checksum mismatch every entry in EasyUp/Temp is removed, including the temp
                // file and the cached resume records, so the next attempt starts from byte 0.
                if (targetMd5 != requestData.verifyValue) {
                    // 删除临时文件
                    try {
                        val cacheDirectory = File(AppContextHolder.appContext?.cacheDir, "EasyUp" + "/Temp/")
                        if (!cacheDirectory.exists()) {
                            cacheDirectory.mkdirs()
                        }
                        val files = cacheDirectory.listFiles()
                        files?.forEach {
                            FileUtils.delete(it)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    callback.onError(-3, "文件完整性校验失败")
                    recordStatus(ResultCode.E302)
                    return
                }
            }
            // 文件名
            var fileName = ""
            // The finished file is renamed to the lowercase MD5 of its own contents, in the same
            // directory.
            val file: File = tempFile!!
            if (file.exists()) {
                fileName = EncryptUtils.encryptMD5File2String(file)?.lowercase() ?: ""
            }

            // 重命名
            var newFile: File? = File(file.parentFile, fileName)
            val renameResult = FileUtils.rename(file, fileName)
            // If the rename fails but a file with that MD5 name already exists, that file's path
            // is returned; otherwise the temp path is returned.
            newFile = if (renameResult || newFile!!.exists()) newFile else null
            // 返回文件名
            if (newFile != null) {
                callback.onComplete(newFile.path)
            } else {
                callback.onComplete(tempFile!!.path)
            }
            recordStatus(ResultCode.S200)
            isDownloading = false
        } else if (downloadedLength > contentLength) {
            callback.onError(-3, "文件长度与预设长度不符")
            isDownloading = false
        }
    }

    /**
     * Does nothing when the request has no verify value, because records are keyed by it.
     */
    fun recordStatus(code: ResultCode) {
        requestData.verifyValue?.let {
            RecordStore.updateRecordStatus(it, RecordStatus.START_DOWNLOAD, code)
        }
    }

    companion object {

        /**
         * 计算分段点,进行分段文件下载
         */
        @JvmStatic
        fun runTask(downloader: UpdatableItemDownloader) {
            val uiCallback = UiCallback(downloader.realCallback)
            downloader.callback = uiCallback
            // 超过该大小的文件分三段并行下载
            if (downloader.contentLength > 2000000000L) {
                // Three ranges run at once, so this wrapper makes sure only the first error, pause
                // or completion reaches the UI and that errors stop the shared downloader.
                downloader.callback = GuardedCallback(uiCallback, downloader)
                // Example with 3,000,000,001 bytes: the ranges are 0–1,000,000,000, then
                // 1,000,000,001–2,000,000,000, then 2,000,000,001–3,000,000,001.
                val chunkSize = downloader.contentLength / 3
                var chunkStart = 0L
                for (index in 1..3) {
                    val chunkEnd = if (index == 3) downloader.contentLength else index * chunkSize
                    // Each range resumes past the bytes already in its chunkLengths slot, so only
                    // the untouched rest of that range is requested.
                    val rangeStart = downloader.chunkLengths[index - 1] + chunkStart
                    ThreadUtils.executeByIo(DownloadTask(downloader, index, rangeStart, chunkEnd))
                    chunkStart = 1L + chunkEnd
                }
            } else {
                // On the single-range path the whole resumed offset lives in slot 0, so the sum in
                // downloadRange() starts from the right total.
                downloader.chunkLengths[0] = downloader.downloadedLength
                downloader.downloadRange(0, downloader.downloadedLength, downloader.contentLength)
                downloader.finishDownload()
            }
        }
    }

    /**
     * UI层回调，全部执行onMainThread
     */
    class UiCallback(val delegate: DownloadListener2) : DownloadListener2 {
        /**
         * Each callback is posted to the main thread, so listener code must not expect to run on
         * the download thread or in order with it.
         */
        override fun onError(errorCode: Int, message: String?) {
            ThreadUtils.runOnUiThread(ErrorRunnable(this, errorCode, message))
        }

        override fun onComplete(resultPath: String) {
            ThreadUtils.runOnUiThread(ResultRunnable(this, resultPath))
        }

        override fun onProgress(percentage: Float) {
            LogUtils.i("onDownloadPause")
            ThreadUtils.runOnUiThread(PercentRunnable(this, percentage))
        }

        override fun onCodeChanged(step: Int) {
            ThreadUtils.runOnUiThread(CodeRunnable(this, step))
        }

        override fun onProgressDetail(progress: Float, currentLength: Long, contentLength: Long) {
            LogUtils.i("onUpdateProgress")
            ThreadUtils.runOnUiThread(ProgressRunnable(this, progress, currentLength, contentLength))
        }
    }

    /**
     * 保护层回调，执行必要的状态还原动作
     */
    class GuardedCallback(private val realCallback: DownloadListener2, private val downloader: UpdatableItemDownloader) : DownloadListener2 {

        /**
         * Highest fraction passed on so far; the parallel ranges can report out of order.
         */
        @Volatile
        private var lastProgress = 0f

        /**
         * Serialises the state changes below across the range threads; unlock sits at the end of
         * each method, so an exception from the inner callback would leave the lock held.
         */
        private val lock = ReentrantLock()

        /**
         * status取值对应含义
         * 1 onProgress或onProgressDetail回调中
         * 2 onProgress暂停成功
         * 3 下载失败
         * 4 下载步骤改变
         * 5 下载完成
         */
        @Volatile
        private var state = 1

        /**
         * Only the first error gets through, and only before any step change or completion. -1
         * cancels with code 2, -3 cancels with code 3, and -2 pauses a running download so its
         * progress can be resumed.
         */
        override fun onError(errorCode: Int, message: String?) {
            lock.lock()
            if (state < 3) {
                state = 3
                realCallback.onError(errorCode, message)
                when (errorCode) {
                    -1 -> downloader.cancel(2)
                    -3 -> downloader.cancel(3)
                    -2 -> if (downloader.isDownloading) {
                        downloader.isDownloading = false
                        downloader.paused = true
                    }
                }
            }
            lock.unlock()
        }

        override fun onComplete(resultPath: String) {
            lock.lock()
            if (state < 5) {
                state = 5
                realCallback.onComplete(resultPath)
            }
            lock.unlock()
        }

        override fun onProgress(progress: Float) {
            LogUtils.i("Callback Status is $state")
            lock.lock()
            if (state < 2) {
                state = 2
                LogUtils.i("Pause status is: a:${downloader.chunkLengths[0]} b:${downloader.chunkLengths[1]} c:${downloader.chunkLengths[2]}")
                realCallback.onProgress(progress)
            }
            lock.unlock()
        }

        override fun onCodeChanged(step: Int) {
            lock.lock()
            // Step 1 always gets through and moves the state to 4, which then blocks any later
            // error, pause or completion.
            if (state < 4 || step == 1) {
                state = 4
                realCallback.onCodeChanged(step)
            }
            lock.unlock()
        }

        override fun onProgressDetail(progress: Float, currentLength: Long, contentLength: Long) {
            // A report lower than one already sent is dropped, so the UI never sees progress go
            // backwards.
            if (lastProgress > progress) {
                return
            }
            lastProgress = progress
            LogUtils.i("Current progress is: $progress")
            realCallback.onProgressDetail(progress, currentLength, contentLength)
        }
    }
}
