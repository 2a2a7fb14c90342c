/*
 * Runs an app-update download as a foreground service and mirrors its progress in a custom
 * notification. onStartCommand posts the notification, reads the UpdateInfoWrapper from the
 * intent, hands the URL, size and verify value to DownloadManager, registers the callback and
 * wires the notification buttons to broadcasts. The callback object rewrites the shared
 * RemoteViews and updateStatus on each event and re-posts the notification under one id. The inner
 * receiver turns cancel, pause and continue broadcasts into downloader calls. onCreate must build
 * contentView and notificationBuilder before any callback or start command uses them, and
 * onDestroy removes the receiver and the callback.
 */
package com.selmetix.easyup.template

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.selmetix.easyup.impl.DefaultDownloadDialog
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper

import app.update.ui.DownloadManager
import app.update.ui.DownloadCallback
import app.util.AppContextHolder
import app.util.InstallPermissionUtils
import app.download.api.Downloader

import java.io.File
import java.util.Date

import wind.deposit.R

/**
 * 更新前台服务:通知栏更新操作
 */
internal class UpdateForeService : BaseForegroundService<String>() {

    /**
     * The action strings serve both as the broadcast intents behind the notification buttons and
     * as the filter registered in onCreate, so a rename must keep both in step; every post uses
     * the one notification id, so each post replaces the previous notification.
     */
    companion object {
        private const val CLICK_PAUSE = "CLICK_PAUSE"
        private const val CLICK_CONTINUE = "CLICK_CONTINUE"
        private const val CLICK_CANCEL = "CLICK_CANCEL"
        private const val UPDATE_NOTIFICATION_ID = 16
    }

    // 可复用的通知栏视图
    private lateinit var contentView: RemoteViews

    // 更新信息
    private var updateInfo: UpdateInfoWrapper? = null

    // 更新状态
    private var updateStatus = 0

    // 更新文件路径
    private var updateFilePath: String = ""

    // 事件接收器
    private lateinit var eventReceiver: BroadcastReceiver

    // 下载回调
    private val downloadCallback = object : DownloadCallback {
        // Shows the error title and hides both pause and continue, so the user cannot act from the
        // notification after an error.
        override fun onError(code: Int, msg: String?) {
            updateStatus = 2
            contentView.setTextViewText(R.id.noti_download_tv_title, getString(R.string.download_net_error))
            contentView.setViewVisibility(R.id.noti_download_tv_continue, View.GONE)
            contentView.setViewVisibility(R.id.noti_download_tv_pause, View.GONE)
            startForeground(UPDATE_NOTIFICATION_ID, notificationBuilder.build())
            // 记录当天的下载失败次数
            if (code == -2)
                with(SPUtils.getInstance("EasyUp")) {
                    val date = TimeUtils.date2String(Date(), "yyyyMMdd")
                    val errorDate = getString("errorDate", "")
                    if (errorDate == date) {
                        val errorTimes = getInt("errorTimes", 0) + 1
                        put("errorTimes", errorTimes)
                    } else {
                        put("errorDate", date)
                        put("errorTimes", 1)
                    }
                }
        }

        override fun onComplete(resultPath: String) {
            LogUtils.i("Download result is: $resultPath")
            // The dialog intent is built after status 3 and the path are stored, so the dialog
            // receives the finished state.
            updateStatus = 3
            updateFilePath = resultPath
            ActivityUtils.startActivity(createDialogIntent())
            stopForeground(true)
            var message = getString(R.string.txt_update_complete)
            try {
                val notiBuilder = createChannelBuilder()
                if (resultPath.isNotEmpty()) {
                    val apkFile = File(resultPath)
                    // Picks the tap action: the install intent when installs are allowed, the
                    // unknown-sources settings page for this package on O and later, otherwise no
                    // action and the text changes to the no-permission tip.
                    val newIntent = if (InstallPermissionUtils.canInstallApps()) {
                        IntentUtils.getInstallAppIntent(apkFile)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val uri = Uri.parse("package:" + AppContextHolder.appContext?.packageName)
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                    } else {
                        null
                    }
                    if (newIntent != null) {
                        notiBuilder.setContentIntent(
                            PendingIntent.getActivity(
                                this@UpdateForeService, requestCode, newIntent,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    PendingIntent.FLAG_IMMUTABLE
                                else PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    } else {
                        message = getString(R.string.easy_up_tips_not_has_permission)
                    }
                }
                // Posted through NotificationManager rather than startForeground, so the finished
                // notification stays after stopForeground(true) removed the progress one.
                val notification = notiBuilder.setContentTitle(AppUtils.getAppName())
                    .setContentText(message).setSmallIcon(R.drawable.ic_download)
                    .setAutoCancel(false).build()
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    .notify(UPDATE_NOTIFICATION_ID, notification)
            } catch (e: Exception) {
                // A failure while building the finished notification is only printed; stopSelf
                // below still runs, so the service ends either way.
                e.printStackTrace()
            }
            stopSelf()
        }

        override fun onProgress(progress: Float) {
            // Status 1 shows the pause title with continue visible and pause hidden.
            updateStatus = 1
            contentView.setTextViewText(R.id.noti_download_tv_title, getString(R.string.download_fore_pause))
            contentView.setViewVisibility(R.id.noti_download_tv_continue, View.VISIBLE)
            contentView.setViewVisibility(R.id.noti_download_tv_pause, View.GONE)
            startForeground(UPDATE_NOTIFICATION_ID, notificationBuilder.build())
        }

        override fun onCodeChanged(reason: Int) {
            // Reason 1 stops the service without touching the notification; any other reason shows
            // the error title with both buttons hidden.
            if (reason == 1) {
                stopForeground(true)
                stopSelf()
                return
            }
            contentView.setTextViewText(R.id.noti_download_tv_title, getString(R.string.download_net_error))
            contentView.setViewVisibility(R.id.noti_download_tv_continue, View.GONE)
            contentView.setViewVisibility(R.id.noti_download_tv_pause, View.GONE)
            startForeground(UPDATE_NOTIFICATION_ID, notificationBuilder.build())
        }

        override fun onProgressDetail(progress: Float, downloadBytes: Long, totalBytes: Long) {
            // Status 0 marks an active download; progress is a fraction, so 0.456 becomes 45
            // because toInt truncates, matching the bar's maximum of 100, and both byte counts are
            // formatted to two decimals.
            updateStatus = 0
            val progressText = "${ConvertUtils.byte2FitMemorySize(downloadBytes, 2)}/${ConvertUtils.byte2FitMemorySize(totalBytes, 2)}"
            val progressInt = (progress * 100).toInt()
            contentView.setTextViewText(R.id.noti_download_tv_title, getString(R.string.download_fore_updating, progressInt))
            contentView.setProgressBar(R.id.noti_download_pb_progress, 100, progressInt, false)
            contentView.setTextViewText(R.id.noti_download_tv_progress, progressText)
            contentView.setViewVisibility(R.id.noti_download_tv_continue, View.GONE)
            contentView.setViewVisibility(R.id.noti_download_tv_pause, View.VISIBLE)
            startForeground(UPDATE_NOTIFICATION_ID, notificationBuilder.build())
        }

        override fun onDownloaderReady(downloader: Downloader) {}
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化视图
        contentView = RemoteViews(packageName, R.layout.noti_donwload_progress)
        contentView.setTextViewText(R.id.noti_download_tv_name, AppUtils.getAppName())
        contentView.setTextViewText(R.id.noti_download_tv_title, getString(R.string.download_fore_updating, 0))

        // 初始化通知栏
        eventReceiver = DownloadEventReceiver()
        // notificationBuilder is assigned here and used by every later post, so no callback may
        // run before onCreate.
        notificationBuilder = createChannelBuilder()
            .setSmallIcon(R.drawable.ic_download)
            .setShowWhen(false)
        // On N and later the views become the expanded content view; older versions use the
        // deprecated setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setCustomBigContentView(contentView)
        } else {
            @Suppress("DEPRECATION")
            notificationBuilder.setContent(contentView)
        }

        // 初始化广播
        val filter = IntentFilter()
        with(filter) {
            addAction(CLICK_CANCEL)
            addAction(CLICK_CONTINUE)
            addAction(CLICK_PAUSE)
        }
        // Registered before any button can be clicked, so broadcasts from the notification are
        // received.
        registerReceiver(eventReceiver, filter)
    }

    override fun onDestroy() {
        // Undoes the registrations made in onCreate and startDownload.
        unregisterReceiver(eventReceiver)
        DownloadManager.unregisterCallback(downloadCallback)
        stopForeground(true)
    }

    /**
     * 开始下载: 解析intent数据,解析失败则不下载
     */
    private fun startDownload(intent: Intent) {
        // Each check throws on a missing wrapper, an empty URL or verify value, or a size of zero
        // or below; onStartCommand catches it, so no download starts and the button intents are
        // not set.
        val info = intent.getSerializableExtra("updateInfo") as UpdateInfoWrapper?
            ?: throw RuntimeException("请传入正确的下载信息")
        // Stored before the later checks, so the dialog still receives the info even when a field
        // is rejected.
        updateInfo = info
        val downloadUrl = info.downloadUrl.takeIf { it.isNotEmpty() }
            ?: throw RuntimeException("请传入正确的下载地址")
        val verifyValue = info.verifyValue.takeIf { it.isNotEmpty() }
            ?: throw RuntimeException("请传入合法的校验字段")
        val size = info.size.takeIf { it > 0 }
            ?: throw RuntimeException("请传入正确的下载大小")

        // 开启下载
        DownloadManager.resumeDownload(downloadUrl, size, verifyValue)
        DownloadManager.registerCallback(downloadCallback)
        DownloadManager.downloader?.start()
    }

    /**
     * 创建一个打开弹框的intent
     */
    private fun createDialogIntent(): Intent {
        // The intent captures status and path at the moment it is built, and NEW_TASK is needed
        // because it is started from a service.
        return Intent(this, DefaultDownloadDialog::class.java).apply {
            putExtra("updateInfo", updateInfo)
            putExtra("updateStatus", updateStatus)
            putExtra("updateFilePath", updateFilePath)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * 创建点击事件
     */
    private fun setupClickIntents() {
        // All four pending intents share request code 17; the broadcasts stay distinct because
        // their actions differ.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
        contentView.setOnClickPendingIntent(
            R.id.noti_download_layout,
            PendingIntent.getActivity(this, 17, createDialogIntent(), flag)
        )
        contentView.setOnClickPendingIntent(
            R.id.noti_download_tv_cancel,
            PendingIntent.getBroadcast(this, 17, Intent(CLICK_CANCEL), flag)
        )
        contentView.setOnClickPendingIntent(
            R.id.noti_download_tv_pause,
            PendingIntent.getBroadcast(this, 17, Intent(CLICK_PAUSE), flag)
        )
        contentView.setOnClickPendingIntent(
            R.id.noti_download_tv_continue,
            PendingIntent.getBroadcast(this, 17, Intent(CLICK_CONTINUE), flag)
        )
    }

    /**
     * 显示前台通知,解析intent并开始下载,然后打开弹框
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Posted before the intent is parsed, so the service enters the foreground even when the
        // input is rejected.
        startForeground(UPDATE_NOTIFICATION_ID, notificationBuilder.build())
        try {
            intent?.let {
                startDownload(it)
                setupClickIntents()
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        // The dialog opens whether or not the download started.
        ActivityUtils.startActivity(createDialogIntent())
        return super.onStartCommand(intent, flags, startId)
    }

    // 事件接收器
    inner class DownloadEventReceiver : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                CLICK_CANCEL -> {
                    DownloadManager.downloader?.cancel(1)
                }
                CLICK_PAUSE -> {
                    DownloadManager.downloader?.apply {
                        // Pause acts only while downloading, setting paused and clearing
                        // isDownloading; continue is handed to DownloadManager.
                        if (isDownloading) {
                            paused = true
                            isDownloading = false
                        }
                    }
                }
                CLICK_CONTINUE -> {
                    DownloadManager.continueDownload()
                }
            }
        }
    }

}
