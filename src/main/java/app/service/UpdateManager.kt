/*
 * Runs the app update flow as a singleton. checkUpdate builds a signed JSON request and posts it
 * on an IO thread. The response goes through VersionUpdateCallback and then LatestVersionCallback
 * into showUpdateDialog, and a declined or recently declined dialog leads to a silent download
 * over Wi-Fi. Shared state lives in this object's fields and in the EasyUp preferences: the keys
 * requestTag, requestTimeRecord, errorDate, errorTimes and wifiDownload decide whether a dialog
 * appears. A finished download is stored in pendingUpdate, and later checks show it instead of
 * querying the server. collector must be assigned before the first check.
 */
package app.service

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import app.callback.Listener
import app.callback.UpdateAction
import app.download.item.UpdatableItem
import app.download.item.UpdatableItemStore
import app.http.HttpPostTask
import app.update.UpdateDialog
import app.update.task.ServerUrls
import app.update.task.UpdateListCallback
import app.update.ui.DefaultDownloadCallback
import app.update.ui.DownloadManager
import app.util.AppContextHolder
import app.rom.RomDetector
import app.util.fillVersionName
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.selmetix.easyup.constant.ProdCode
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper
import org.json.JSONObject
import wind.deposit.FundApplication
import java.io.File
import java.util.Date

/**
 * App 更新相关接口暴露对象
 */
@SuppressLint("StaticFieldLeak")
object UpdateManager {

    /**
     * Must be set before checkUpdate or VersionUpdateCallback runs, since both cast it to
     * FundApplication.UpdateCollector to read the user and terminal ids.
     */
    lateinit var collector: Listener
    /**
     * Set by checkUpdate only for silent checks and cleared by VersionUpdateCallback, so a second
     * silent check returns early while one is in flight; checks that notify when latest ignore it.
     */
    @JvmField
    var requesting: Boolean = false
    /**
     * Filled by DownloadCallback when a background download completes; while it is non-null,
     * checkUpdate shows it and sends no request.
     */
    @JvmField
    var pendingUpdate: UpdateInfoWrapper? = null
    /**
     * Instantiated by reflection in showUpdateDialog, so any replacement class needs a public
     * no-argument constructor.
     */
    @JvmField
    var dialogClass: Class<out UpdateDialog> = UpdateDialog::class.java

    /**
     * 检查 App 更新
     * @param prodCode              产品代码
     * @param notifyWhenLatest      未检查到升级时是否通知用户
     */
    @JvmStatic
    fun checkUpdate(prodCode: ProdCode, notifyWhenLatest: Boolean) {
        // A downloaded package takes priority over a new query, and it is shown with force false,
        // so the six-hour silence still applies.
        pendingUpdate?.let {
            showUpdateDialog(it, false)
            return
        }
        if (!notifyWhenLatest) {
            if (requesting) return
            requesting = true
        }
        // fillVersionName puts the installed version into message, which is sent as version and
        // later compared by VersionUpdateCallback.
        val prodItem = UpdatableItem(prodCode.code)
        prodItem.fillVersionName()
        // Callback chain: VersionUpdateCallback filters the response, then LatestVersionCallback
        // opens the dialog or shows the toast.
        val latestCallback = LatestVersionCallback(null, notifyWhenLatest)
        val updateCallback = VersionUpdateCallback(prodItem, latestCallback)
        // Without an application context, no request is made.
        AppContextHolder.appContext?.let {
            val fundCollector = collector as FundApplication.UpdateCollector
            val extra = hashMapOf<String, Any>(
                "userId" to fundCollector.getUserId(),
                "terminalId" to fundCollector.getTerminalId(),
                "debug" to 0,
                "subVersion" to ""
            )
            val romInfo = RomDetector.getRomInfo()
            extra.putAll(
                hashMapOf<String, Any>(
                    "systemVersion" to romInfo.sdkVersion,
                    "romName" to romInfo.displayName,
                    "romVersion" to romInfo.version
                )
            )
            val prodInfoStore = UpdatableItemStore()
            prodInfoStore.extras.putAll(extra)
            prodInfoStore.items.add(prodItem)
            val request = JSONObject()
            // prodInfoStore holds only prodItem here, so prodId and version are written once.
            for (item in prodInfoStore.items) {
                request.put("prodId", item.prodCode.toInt())
                request.put("version", item.message)
            }
            // The extras become top-level keys next to prodId and version.
            for (l in prodInfoStore.extras.entries) {
                request.put(l.key, l.value)
            }
            val url = "${ServerUrls.getBaseUrl()}/easyup/euApi/checkVersion_v2"
            val params = request.toString()
            // The sign header is the lowercase MD5 hex of EasyUp@ followed by the exact body
            // string, so params must be sent unchanged after signing.
            val signature = EncryptUtils.encryptMD5ToString("EasyUp@$params")?.lowercase() ?: ""
            val headers = hashMapOf<String, String>(
                "sign" to signature
            )
            val queryTask = HttpPostTask(url, params, headers, UpdateListCallback(prodInfoStore, updateCallback))
            // The POST runs on the IO pool, and results arrive through UpdateListCallback.
            ThreadUtils.executeByIo(queryTask)
        }
    }

    /**
     * Shows something only when the top activity is a FragmentActivity. With force false, if a
     * dialog for the same strategyId was declined less than six hours ago, a silent download runs
     * instead. For example, a decline at T and a call at T plus 2 hours gives 7,200,000 ms, which
     * is within 21,600,000, so no dialog appears.
     */
    fun showUpdateDialog(updateInfo: UpdateInfoWrapper, force: Boolean) {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity is FragmentActivity) {
            if (!force) {
                val strategyId = updateInfo.strategyId
                val silentTime = 6 * 60 * 60 * 1000L
                val requestTagSP = SPUtils.getInstance("EasyUp")
                val recordTag = requestTagSP.getInt("requestTag")
                var timeRecord = -1L
                if (recordTag == strategyId) {
                    timeRecord = requestTagSP.getLong("requestTimeRecord", -1)
                }
                val currentTimeMillis = System.currentTimeMillis()
                // timeRecord stays -1 when there is no record or the strategy differs, and the
                // check timeRecord < now ignores records dated in the future.
                if (timeRecord > 0 && timeRecord < currentTimeMillis && currentTimeMillis - timeRecord <= silentTime) {
                    // 后台下载App升级包
                    downloadUpdate(updateInfo)
                    LogUtils.i("6小时已提醒过，不再提醒")
                    return
                }
            }
            // Forced and unforced calls both stop once errorDate equals today's yyyyMMdd string
            // and errorTimes has reached 2.
            val currentDate = TimeUtils.date2String(Date(), "yyyyMMdd")
            val errorDate = SPUtils.getInstance("EasyUp").getString("errorDate", "")
            if (errorDate == currentDate && SPUtils.getInstance("EasyUp").getInt("errorTimes", 0) >= 2) {
                LogUtils.i("当天失败超过限制，不再提醒")
                return
            }
            try {
                val arguments = Bundle()
                arguments.putSerializable("updateInfoData", updateInfo)
                // Any failure while building or showing the dialog is printed and swallowed.
                val dialog = dialogClass.getConstructor().newInstance()
                // The force flag is handed to DialogCallback, which records a decline only for
                // unforced dialogs.
                dialog.actionHandler = DialogCallback(force, updateInfo)
                dialog.setArguments(arguments)
                dialog.show(topActivity.getSupportFragmentManager(), dialog.javaClass.getSimpleName())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 静默下载App更新包
     * @param info                  更新信息
     */
    fun downloadUpdate(info: UpdateInfoWrapper) {
        // 先查询缓存，已有下载文件时不再下载
        val editor = SPUtils.getInstance("EasyUp")
        // Downloads only when the wifiDownload preference (default true) allows it and Wi-Fi is
        // connected.
        val autoDownload = editor.getBoolean("wifiDownload", true)
        if (autoDownload && NetworkUtils.isWifiConnected()) {
            var existingFile: File? = null
            // The cached package is named after verifyValue inside cacheDir/EasyUp/Temp, so an
            // existing file with that name skips the download.
            if (info.verifyValue.isNotEmpty()) {
                val cacheDir = File(AppContextHolder.appContext?.getCacheDir(), "EasyUp/Temp/")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                val file = File(cacheDir, info.verifyValue)
                if (file.exists()) {
                    existingFile = file
                }
            }
            if (existingFile == null) {
                try {
                    val url = info.downloadUrl
                    // An empty url, an empty verifyValue or a size of zero or less aborts through
                    // the catch below, which only logs.
                    if (url.isEmpty()) {
                        throw RuntimeException("请传入正确的下载地址")
                    }
                    val size = info.size
                    val md5 = info.verifyValue
                    if (md5.isEmpty()) {
                        throw RuntimeException("请传入合法的校验字段")
                    }
                    if (size <= 0) {
                        throw RuntimeException("请传入正确的下载大小")
                    }
                    // The callback is registered before start() is called on the downloader.
                    DownloadManager.resumeDownload(url, size, md5)
                    DownloadManager.registerCallback(DownloadCallback(info))
                    val downloader = DownloadManager.downloader
                    downloader?.start()
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
        }
    }

    /**
     * Stores the finished package as pendingUpdate so that the next checkUpdate offers it
     * directly.
     */
    internal class DownloadCallback(private val wrapper: UpdateInfoWrapper) : DefaultDownloadCallback() {
        public override fun onComplete(resultPath: String) {
            pendingUpdate = wrapper
        }
    }

    /**
     * Handles the dialog buttons; mNotifyWhenLatest carries the force flag from showUpdateDialog.
     */
    internal class DialogCallback(
        private val mNotifyWhenLatest: Boolean,
        private val mData: UpdateInfoWrapper
    ) : UpdateAction {
        override fun onPositive(): Boolean {
            return false
        }

        /**
         * For unforced dialogs, stores the decline time and the strategyId that the six-hour check
         * in showUpdateDialog reads; in every case a silent download is attempted afterwards.
         */
        override fun onNegative(): Boolean {
            if (!mNotifyWhenLatest) {
                val strategyId = mData.strategyId
                val timeMillis = System.currentTimeMillis()
                val requestTagSP = SPUtils.getInstance("EasyUp")
                requestTagSP.put("requestTimeRecord", timeMillis)
                requestTagSP.put("requestTag", strategyId)
            }
            // 后台下载App升级包
            downloadUpdate(mData)
            return false
        }
    }
}
