/*
 * Progress dialog that shows download progress in a bar, a byte count and a status line. bindViews
 * looks up the three views and sets the dialog itself as the listener that progressView returns.
 * bindViews must therefore run before progressView or onProgress is used, because all four
 * properties are lateinit.
 */
package com.selmetix.easyup.impl

import android.annotation.SuppressLint
import android.widget.ProgressBar
import android.widget.TextView
import app.callback.ProgressListener
import com.blankj.utilcode.util.ConvertUtils
import com.selmetix.easyup.template.AbsUpdateProgressDialog
import wind.deposit.R

class DefaultDownloadDialog : AbsUpdateProgressDialog(), ProgressListener {

    /**
     * 下载量
     */
    lateinit var tvDownloadCount: TextView

    /**
     * 下载状态标识
     */
    lateinit var tvDownloadStatusTitle: TextView

    /**
     * 进度条
     */
    lateinit var pbProgress: ProgressBar

    lateinit var progressDispatcher: ProgressListener

    /**
     * 更新回调
     *
     * @param progress 进度
     * @param currentCount 当前进度值
     * @param totalCount 总进度值
     */
    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Float, currentCount: Long, totalCount: Long) {
        // Values from 0 up to but not including 100 update the bar, scaled by 100, so 0.25 sets
        // 25. With both counts positive the text shows sizes as current/total; otherwise the title
        // reads paused.
        if (progress >= 0.0f && progress < 100.0f) {
            if (currentCount > 0 && totalCount > 0) {
                // 设置进度和下载状态
                pbProgress.progress = (progress * 100).toInt()
                tvDownloadCount.text = ConvertUtils.byte2FitMemorySize(currentCount, 2) + "/" + ConvertUtils.byte2FitMemorySize(totalCount, 2)
                tvDownloadStatusTitle.text = "文件下载中"
            } else {
                pbProgress.progress = (progress * 100).toInt()
                tvDownloadStatusTitle.text = "下载暂停"
            }
        }
        // Negative progress changes only the title, and the bar and count keep their last values.
        if (progress < 0.0f) {
            // 进度为负表示下载失败
            tvDownloadStatusTitle.text = getString(R.string.download_net_error)
        }
    }

    override val progressView: ProgressListener
        get() = progressDispatcher

    override fun bindViews() {
        super.bindViews()
        tvDownloadCount = findViewById<TextView>(R.id.update_progress_tv_download_count)!!
        tvDownloadStatusTitle = findViewById<TextView>(R.id.update_progress_tv_title)!!
        pbProgress = findViewById<ProgressBar>(R.id.update_progress_pb)!!
        progressDispatcher = this
    }

    override val layoutId: Int
        get() = R.layout.dialog_update_progress

}
