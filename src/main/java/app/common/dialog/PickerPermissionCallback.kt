/*
 * Runs once the picker's permissions are granted. It stores the file provider authority and the
 * result callback in ImagePickerState, then shows a two-item album-or-photo dialog on the current
 * activity. From there, ImageSourceListener and the later handlers carry the pick through to the
 * crop.
 */
package app.common.dialog

import android.app.AlertDialog
import android.text.TextUtils
import app.launch.AppLifecycleManager
import app.support.AppContext
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.PermissionUtils
import wind.deposit.R

internal class PickerPermissionCallback(private val callback: IntentResultCallback) :
    PermissionUtils.FullCallback {
    override fun onGranted(granted: List<String>) {
        // With no current activity, no dialog is shown and the callback is not stored.
        AppLifecycleManager.InstanceHolder.instance.getCurrentActivity()?.let {
            val authority = CommonUtil2.getFileProviderAuthority()
            ImagePickerState.providerAuthority = authority
            // An empty authority also stops here, so the callback is never called.
            if (!TextUtils.isEmpty(authority)) {
                ImagePickerState.callback = callback
                CommonUtil2.getCacheDirectory().path + "/images/"
                val builder = AlertDialog.Builder(it)
                // Cancelling the dialog reports null. A finished crop reports an intent carrying
                // photo_path instead.
                builder.setOnCancelListener { ImagePickerState.callback?.onResult(null) }
                builder.setTitle(AppContext.getString(R.string.webshell_choose_image))
                builder.setItems(
                    arrayOf(
                        AppContext.getString(R.string.webshell_choose_album),
                        AppContext.getString(R.string.webshell_take_photo)
                    ), ImageSourceListener(it)
                )
                builder.show()
            }
        }
    }

    /**
     * Denial is ignored, so the callback passed in is never invoked.
     */
    override fun onDenied(
        deniedForever: List<String>,
        denied: List<String>
    ) {
        //do nothing
    }

}
