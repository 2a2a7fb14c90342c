/*
 * Shows an APK update prompt whose layout a subclass supplies through getLayoutId and whose
 * confirm action it supplies through onConfirm. loadArguments reads an UpdateInfoWrapper from the
 * arguments under "updateInfoData" and dismisses unless its type is 0. createContentView inflates
 * the layout, finds its views by resource name and fills in the app icon, version title and size
 * line; it reads updateInfo, so loadArguments must run first. setupListeners touches the lateinit
 * views, so it must follow createContentView.
 */
package app.update.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppContextHolder
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ResourceUtils
import com.selmetix.easyup.service.wrapper.UpdateInfoWrapper
import java.io.File
import wind.deposit.R

abstract class UpdateAlertDialog : BaseUpdateDialog() {

    protected lateinit var ivAppIcon: ImageView
    protected lateinit var tvTitle: TextView
    protected lateinit var tvSize: TextView
    protected lateinit var tvConfirm: View
    protected lateinit var layoutCancel: View
    protected lateinit var tvMessage: TextView
    /**
     * The layout must contain every view id named "update_alert_..." that createContentView looks
     * up, or the non-null assertions throw.
     */
    protected abstract fun getLayoutId(): Int

    abstract fun onConfirm()

    /**
     * Stays null until loadArguments runs, and stays null if the argument is missing or is not an
     * UpdateInfoWrapper.
     */
    protected var updateInfo: UpdateInfoWrapper? = null


    override fun setupListeners() {
        // Relies on loadArguments having set updateInfo; a null value leaves the listeners unset.
        val info = updateInfo ?: return
        tvConfirm.setOnClickListener(ConfirmClickListener(this))
        layoutCancel.setOnClickListener(CancelClickListener(this))
        // A forced update hides the cancel row and makes the dialog non-cancelable, so back
        // presses and outside touches do not close it.
        if (info.forceUpdate) {
            layoutCancel.visibility = View.GONE
            isCancelable = false
        }
        tvMessage.text = info.updateMessage
    }

    override fun loadArguments() {
        // The safe cast yields null for a missing or mistyped argument; a null wrapper then fails
        // the type check and is dismissed.
        updateInfo = arguments?.getSerializable("updateInfoData") as? UpdateInfoWrapper
        // only APK update info (type 0) is accepted
        if (updateInfo?.type == 0)
            return

        LogUtils.e("请传入正确的APK更新信息")
        dismiss()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(getLayoutId(), container, false)
        // Ids are resolved by name at runtime rather than through R.id.
        ivAppIcon =
            view.findViewById<ImageView>(ResourceUtils.getIdByName("update_alert_iv_app_icon"))!!
        tvTitle =
            view.findViewById<TextView>(ResourceUtils.getIdByName("update_alert_tv_title"))!!
        tvSize = view.findViewById<TextView>(ResourceUtils.getIdByName("update_alert_tv_size"))!!
        val appIcon = AppUtils.getAppIcon()
        ivAppIcon.setImageDrawable(appIcon)
        tvTitle.text = updateInfo?.latestVersion
        val info = updateInfo
        // A size of 0, or no info at all, hides the size line.
        if (info != null && info.size != 0L) {
            // a finished download is kept in the temp dir under its verify value
            val tempFile = if (info.verifyValue.isNotEmpty()) {
                val file = File(AppContextHolder.appContext?.cacheDir, "EasyUp/Temp/")
                if (!file.exists()) {
                    // The temp directory is created even when only checking for a cached file.
                    file.mkdirs()
                }
                val cacheFile = File(file, info.verifyValue)
                if (cacheFile.exists()) cacheFile else null
            } else {
                null
            }
            // A cached download wins over the network check. Otherwise Wi-Fi picks the plain size
            // text and any other connection picks the traffic text; 5,242,880 bytes is 5 MB, shown
            // with two decimals.
            val sizeString = when {
                tempFile != null -> {
                    getString(R.string.update_alert_file_has_download)
                }
                NetworkUtils.isWifiConnected() -> {
                    getString(
                        R.string.update_alert_item_size,
                        ConvertUtils.byte2FitMemorySize(info.size, 2)
                    )
                }
                else -> {
                    getString(
                        R.string.update_alert_traffic_size,
                        ConvertUtils.byte2FitMemorySize(info.size, 2)
                    )
                }
            }
            tvSize.text = sizeString
        } else {
            tvSize.visibility = View.GONE
        }
        // These views are bound only here, so setupListeners cannot run before this method.
        tvConfirm =
            view.findViewById<View>(ResourceUtils.getIdByName("update_alert_btn_update"))!!
        layoutCancel = view.findViewById<View>(ResourceUtils.getIdByName("update_alert_view_cancel"))!!
        tvMessage = view.findViewById<TextView>(ResourceUtils.getIdByName("update_alert_tv_content"))!!

        return view
    }

    /**
     * Open so subclasses can change how the dialog closes.
     */
    open fun dismissDialog() {
        dismiss()
    }
}
