/*
 * Shows the progress of an app update download and installs the downloaded package. onCreate
 * inflates the subclass layout, binds four views by resource name, reads the launching intent,
 * wires click listeners and registers a DownloadManager callback that swaps pause and continue
 * buttons and forwards progress to the subclass's progressView. The callback is unregistered in
 * onDestroy. A status-3 intent carries the file path into installOrFinish, which may first open
 * install-permission settings and then resume from onRestart.
 */
package com.selmetix.easyup.template

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper

import app.callback.ProgressListener
import app.download.RecordStore
import app.download.api.Downloader
import app.update.ui.CancelDownloadClickListener
import app.update.ui.CloseClickListener
import app.update.ui.DownloadCallback
import app.update.ui.DownloadClickListener
import app.update.ui.DownloadManager
import app.update.ui.RetryClickListener
import app.util.InstallPermissionUtils

import java.io.File

import wind.deposit.R

abstract class AbsUpdateProgressDialog : Activity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * These lateinit views are set only in bindViews, so reading them before it runs throws.
     */
    open lateinit var tvContinue:View
    open lateinit var tvPause:View
    lateinit var tvCancel:View
    open lateinit var tvBackOfficeUpgrade:View

    abstract val layoutId: Int
    /**
     * Receives (-1, -1, -1) on failure, (100, 1, 1) on completion and (progress, -1, -1) from
     * onProgress.
     */
    abstract val progressView  : ProgressListener
    var updateInfo: UpdateInfoWrapper? = null
    private var updateFilePath: String? = null
    /**
     * Set when install settings are opened and cleared in onRestart, so settings open at most once
     * per return trip.
     */
    private var permissionRequested = false
    private val downloadCallback = object : DownloadCallback {
        // A detailed progress report means the download is running, so pause is shown and continue
        // is hidden.
        override fun onProgressDetail(bytesTransferred: Float, totalBytes: Long, ninetyNinePointNine: Long) {
            tvPause.visibility = View.VISIBLE
            tvContinue.visibility = View.GONE
            progressView.onProgress(bytesTransferred, totalBytes, ninetyNinePointNine)
        }

        override fun onDownloaderReady(downloader: Downloader) {}
        override fun onCodeChanged(code: Int) {
            // Only code 1 closes the dialog; other codes are ignored.
            if (code == 1) {
                finish()
            }
        }

        // Plain progress shows continue instead of pause.
        override fun onProgress(progress: Float) {
            tvPause.visibility = View.GONE
            tvContinue.visibility = View.VISIBLE
            progressView.onProgress(progress, -1, -1)
        }

        override fun onComplete(resultPath: String) {
            progressView.onProgress(100f, 1, 1)
        }

        // Hides continue, pause and back-office upgrade, leaving cancel as the only action.
        override fun onError(code: Int, reason: String?) {
            tvPause.visibility = View.GONE
            tvContinue.visibility = View.GONE
            tvBackOfficeUpgrade.visibility = View.GONE
            LogUtils.e("Download update item failed, code is $code reason is: $reason")
            progressView.onProgress(-1f, -1, -1)
        }
    }

    open fun handleUpdateIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // A missing extra returns early; an extra of another type makes the cast throw.
        val serializableExtra = intent.getSerializableExtra("updateInfo") ?: return
        updateInfo = serializableExtra as UpdateInfoWrapper
        // A missing status reads as 0. Status 2 reports failure as -1 progress, status 3 installs,
        // and all other values do nothing.
        when (intent.getIntExtra("updateStatus", 0)) {
            2 -> {
                LogUtils.e("Download update item failed")
                progressView.onProgress(-1f, -1, -1)
            }
            3 -> {
                updateFilePath = intent.getStringExtra("updateFilePath")
                installOrFinish()
            }
            else -> {
            }
        }
    }

    open fun bindViews() {
        // Ids are looked up by name, and any view missing from the layout makes `!!` throw.
        tvContinue = this.findViewById<View>(ResourceUtils.getIdByName("update_progress_tv_continue"))!!
        tvCancel = this.findViewById<View>(ResourceUtils.getIdByName("update_progress_tv_cancel"))!!
        tvPause = this.findViewById<View>(ResourceUtils.getIdByName("update_progress_tv_pause"))!!
        tvBackOfficeUpgrade = this.findViewById<View>(ResourceUtils.getIdByName("update_progress_tv_back_office_upgrade"))!!
    }

    fun installOrFinish() {
        // Installs only while the app is in the foreground and a path is known; otherwise it just
        // finishes.
        if (AppUtils.isAppForeground() && updateFilePath != null) {
            val verifyValue: String?
            verifyValue = updateInfo?.verifyValue?:""
            RecordStore.markRecordEnabled(verifyValue)
            val file = File(updateFilePath!!)
            val canInstall = InstallPermissionUtils.canInstallApps()
            // After installApp starts, the method still reaches finish at the end.
            if (canInstall) {
                AppUtils.installApp(file)
            }
            if (!canInstall && !permissionRequested) {
                // On API 26+ this opens the install-sources settings once (request code 256) and
                // returns without finishing; onRestart re-enters this method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    permissionRequested = true
                    InstallPermissionUtils.openInstallSettings(this, 256)
                    return
                }
                // Below API 26 without permission, it shows a toast, resets the record to
                // START_DOWNLOAD with S200, then finishes.
                LogUtils.e("低版本设备没有安装权限")
                ToastUtils.showLong(R.string.easy_up_tips_not_has_permission)
                if (updateInfo != null) {
                    RecordStore.updateRecordStatus(updateInfo!!.verifyValue, RecordStatus.START_DOWNLOAD, ResultCode.S200)
                }
            }
            finish()
        } else {
            finish()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId)
        bindViews()
        handleUpdateIntent(intent)
        tvContinue.setOnClickListener(RetryClickListener.instance)
        tvPause.setOnClickListener(CancelDownloadClickListener.instance)
        tvCancel.setOnClickListener(DownloadClickListener(this))
        tvBackOfficeUpgrade.setOnClickListener(CloseClickListener(this))
        // Forced updates hide the back-office upgrade button.
        if (updateInfo != null && updateInfo!!.forceUpdate) {
            tvBackOfficeUpgrade.visibility = View.GONE
        }
        // Registered only after the views are bound, because callbacks touch them.
        DownloadManager.registerCallback(downloadCallback)
    }

    override fun onDestroy() {
        DownloadManager.unregisterCallback(downloadCallback)
        super.onDestroy()
    }

    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Lets a status-2 or status-3 intent reach a dialog that is already open.
        handleUpdateIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // Example: settings were opened, so the flag is true. Re-entering installOrFinish installs
        // if permission was granted. If it was not, the flag skips the request branch and the
        // method finishes. The flag is then cleared.
        if (permissionRequested) {
            installOrFinish()
        }
        permissionRequested = false
    }
}
