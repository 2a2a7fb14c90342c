/*
 * Shows the update prompt and decides what confirm and close do. A caller-set actionHandler gets
 * the first chance, and if it returns true the built-in defaultHandler is skipped. On confirm,
 * channel 2 sends the user to an app market chosen from the device ROM. Otherwise the default
 * handler either installs a cached package named by verifyValue or starts UpdateForeService to
 * download it. Without install permission it opens the install settings once and sets
 * installRequested, so onResume repeats the confirm when the user returns; each path records its
 * outcome in RecordStore under verifyValue.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.easyup.constant.RecordStatus
import com.selmetix.easyup.constant.ResultCode
import com.selmetix.easyup.template.UpdateForeService
import app.callback.UpdateAction
import app.download.RecordStore
import app.update.ui.UpdateAlertDialog
import app.util.AppContextHolder
import app.util.InstallPermissionUtils
import app.util.MarketUtils
import app.rom.RomDetector
import java.io.File
import wind.deposit.R

class UpdateDialog : UpdateAlertDialog() {

    /**
     * 安装权限请求标记
     */
    private var installRequested = false

    /**
     * 自定义处理对象，如果要自定义更新弹窗时的行为，需要设置该对象
     */
    var actionHandler: UpdateAction? = null

    /**
     * 默认的处理对象
     */
    var defaultHandler: UpdateAction = object : UpdateAction {
        // Returns false only when updateInfo is null; every other path returns true, even if no
        // install or download starts.
        override fun onPositive(): Boolean {
            val updateInfo = updateInfo ?: return false
            var apkFile: File? = null
            // 查找已缓存的安装包
            if (updateInfo.verifyValue.isNotEmpty()) {
                val tempDir = File(AppContextHolder.appContext?.cacheDir, "EasyUp/Temp/")
                if (!tempDir.exists()) {
                    tempDir.mkdirs()
                }
                // The cached package is the file named exactly verifyValue inside tempDir, and it
                // counts only if it already exists; an empty verifyValue skips the lookup, so the
                // download path runs.
                val cacheFile = File(tempDir, updateInfo.verifyValue)
                if (cacheFile.exists()) {
                    apkFile = cacheFile
                }
            }

            if (apkFile != null) {
                LogUtils.d("apk path = ${apkFile.absolutePath}")
                val tempUpdateInfo = this@UpdateDialog.updateInfo
                if (tempUpdateInfo != null) {
                    // 非强制更新，则关闭dialog, 否则继续展示
                    if (!tempUpdateInfo.forceUpdate) {
                        // A forced update keeps the dialog shown so the user cannot get past it.
                        this@UpdateDialog.dismiss()
                    }
                    //记录本次状态
                    RecordStore.markRecordEnabled(tempUpdateInfo.verifyValue)

                    val canInstall = InstallPermissionUtils.canInstallApps()
                    if (canInstall) {
                        AppUtils.installApp(apkFile)
                    }
                    // 没有安装权限且尚未发起跳转时，跳转到安装权限设置
                    if (!canInstall && !installRequested) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Set before leaving for settings so that onResume knows to run the
                            // confirm again on return.
                            installRequested = true
                            // activity!! requires the dialog to still be attached when permission
                            // is missing.
                            InstallPermissionUtils.openInstallSettings(this@UpdateDialog.activity!!, 0x100)
                        } else {
                            LogUtils.e("低版本设备没有安装权限")
                            ToastUtils.showLong(R.string.easy_up_tips_not_has_permission)
                        }
                        // E303 is recorded whenever permission is missing on a first attempt,
                        // including on older devices that only get a toast. Example: the first tap
                        // without permission opens settings and records E303. On return, onResume
                        // calls onConfirm while installRequested is still true. If permission is
                        // still missing, this block is skipped, so nothing is recorded again and
                        // settings are not reopened.
                        RecordStore.updateRecordStatus(
                            tempUpdateInfo.verifyValue,
                            RecordStatus.START_DOWNLOAD,
                            ResultCode.E303
                        )
                    }
                }
            } else {
                val activity = this@UpdateDialog.activity
                if (activity != null) {
                    // With no cached package, the download is handed to UpdateForeService along
                    // with the whole updateInfo.
                    val intent = Intent(activity, UpdateForeService::class.java)
                    intent.putExtra("updateInfo", this@UpdateDialog.updateInfo)

                    activity.startService(intent)
                }

                if (!this@UpdateDialog.updateInfo!!.forceUpdate) {
                    this@UpdateDialog.dismiss()
                }
            }
            return true
        }

        // Always returns false, so dismissDialog still dismisses after recording. A null
        // updateInfo records nothing. Otherwise the status is NOT_DOWNLOAD with E401 when no
        // cached package exists, and START_DOWNLOAD with E403 when one does.
        override fun onNegative(): Boolean {
            // 取消更新或者关闭更新弹窗
            this@UpdateDialog.updateInfo?.let {
                var apkFile: File? = null
                // 查找已缓存的安装包
                if (it.verifyValue.isNotEmpty()) {
                    val tempDir = File(AppContextHolder.appContext?.cacheDir, "EasyUp/Temp/")
                    if (!tempDir.exists()) {
                        tempDir.mkdirs()
                    }
                    val cacheFile = File(tempDir, it.verifyValue)
                    if (cacheFile.exists()) {
                        apkFile = cacheFile
                    }
                }
                if (apkFile == null) {
                    RecordStore.updateRecordStatus(it.verifyValue, RecordStatus.NOT_DOWNLOAD, ResultCode.E401)
                } else {
                    RecordStore.updateRecordStatus(it.verifyValue, RecordStatus.START_DOWNLOAD, ResultCode.E403)
                }
            }
            return false
        }
    }

    /**
     * 关闭弹窗
     */
    override fun dismissDialog() {
        // A custom handler that returns true owns the close completely: no status is recorded and
        // the dialog is not dismissed here.
        if (actionHandler?.onNegative() == true) {
            return
        }
        if (defaultHandler.onNegative()) {
            return
        }
        dismiss()
    }

    /**
     * 立即更新
     */
    override fun onConfirm() {
        // A true result from the custom handler skips both the market path and the default install
        // or download.
        if (actionHandler?.onPositive() == true) {
            return
        }

        // Only channel 2 goes to a market. Any other value, including a null updateInfo, falls
        // through to defaultHandler.onPositive.
        if (updateInfo?.channel == 2) {
            // Returns silently if no application context is available.
            val activityUtils = AppContextHolder.appContext ?: return
            // Only the first entry of each brand list is compared with the ROM name, ignoring
            // case.
            if (RomDetector.xiaomiBrands[0].equals(RomDetector.getRomInfo().name, true)) {
                // 小米手机
                MarketUtils.openMarket(
                    activityUtils,
                    activityUtils.packageName,
                    "com.xiaomi.market"
                )
            } else if (RomDetector.isHuaweiOrHarmony() || RomDetector.honorBrands[0].equals(RomDetector.getRomInfo().name, true)) {
                // 华为或荣耀手机,包含鸿蒙
                MarketUtils.openMarket(
                    activityUtils,
                    activityUtils.packageName,
                    "com.huawei.appmarket"
                )
            } else {
                // 尝试跳转腾讯应用宝
                val pkgName = "com.tencent.android.qqdownloader"
                // The market counts as installed only if some ACTION_MAIN activity in
                // CATEGORY_APP_MARKET belongs to pkgName. When there is no top activity, this
                // stays false and the web page fallback is used.
                var isMarketInstalled = false
                if (!TextUtils.isEmpty(pkgName)) {
                    val activity = ActivityUtils.getTopActivity()
                    if (activity != null) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_MAIN
                        intent.addCategory(Intent.CATEGORY_APP_MARKET)
                        val list = activity.packageManager.queryIntentActivities(intent, 0)
                        if (list.size != 0) {
                            isMarketInstalled = list.any { info -> info?.activityInfo != null && pkgName.equals(info.activityInfo.packageName, ignoreCase = true) }
                        }
                    }
                }
                if (isMarketInstalled) {
                    MarketUtils.openMarket(
                        activityUtils,
                        activityUtils.packageName,
                        "com.tencent.android.qqdownloader"
                    )
                } else {
                    // 尝试跳转腾讯应用宝网页版
                    val url = "https://" + "a.app.qq.com/o/" + "simple.jsp?pkgname=" + activityUtils.packageName
                    // An application context is used to start this, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added. If no app can open the page, the exception
                    // is caught and a toast is shown instead.
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activityUtils.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showLong("打开浏览器失败")
                    }
                }
            }
        } else {
            defaultHandler.onPositive()
        }
    }

    /**
     * onConfirm runs before installRequested is cleared, so the retry cannot trigger a second jump
     * to settings. The flag is cleared afterwards so that a later tap can request permission
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (installRequested) {
            onConfirm()
        }
        installRequested = false
    }

    /**
     * Supplies the layout that the UpdateAlertDialog base class inflates for this dialog.
     */
    override fun getLayoutId(): Int = R.layout.dialog_update_alert
}
