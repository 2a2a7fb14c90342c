/*
 * Acts on a storage permission request. When it is granted, the file provider authority and the
 * listener are stored in PhotoPickerState, and a dialog offers album or camera, with clicks going
 * to PhotoPickerItemClickListener. When it is denied, either a HarmonyOS settings prompt or a
 * toast is shown.
 */
package app.settings

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.os.Build
import android.os.Environment
import h.m.s.util.CommonUtil2
import app.support.AppContext
import h.m.u.permission.PermissionUtils2
import wind.deposit.R

class PhotoPickerPrompt(val context: Context?, val listener:PhotoPickerListener):PermissionUtils2.Callback2 {

    /**
     * Shows the same ask-again toast as the plain denial path.
     */
    override fun onAccepted() {
        CommonUtil2.showToastResId(R.string.permission_rationale_ask_again)
    }

    override fun onGranted() {
        val activity = context
        if (activity == null) {
            return
        }
        PhotoPickerState.authority = CommonUtil2.getFileProviderAuthority()
        // Without a file provider authority the picker is not shown at all.
        if (TextUtils.isEmpty(PhotoPickerState.authority)) {
            return
        }
        // Stored globally so the album and camera result handlers can reach the listener later.
        PhotoPickerState.listener = listener
        val outputPath: String = CommonUtil2.getCacheDirectory().path + "/images/"
        val builder = AlertDialog.Builder(activity)
        builder.setOnCancelListener(NoOpCancelListener.INSTANCE)
        builder.setTitle(AppContext.getString(R.string.webshell_choose_image))
        builder.setItems(
            arrayOf<String>(
                AppContext.getString(R.string.webshell_choose_album),
                AppContext.getString(R.string.webshell_take_photo)
            ),
            PhotoPickerItemClickListener(activity)
        )
        builder.show()
    }

    override fun onDenied(permission: String) {
        var isHarmonyOS = false
        try {
            // Reflective brand lookup; on any device where this class or method is absent, the
            // exception leaves isHarmonyOS false.
            val cls = Class.forName("com.huawei.system.BuildEx")
            val invoker = cls.getMethod("getOsBrand").invoke(cls)
            isHarmonyOS = ("harmony" == invoker)
        } catch (e: Exception) {
            e.message
        }
        // The settings prompt needs all three conditions: HarmonyOS, API 30 or later, and no
        // all-files access yet.
        if (isHarmonyOS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            AlertDialog.Builder(context).setTitle("鸿蒙系统提示")
                .setMessage("请前往设置→应用→权限管理，手动开启媒体文件的所有文件权限")
                .setPositiveButton("去设置", SettingsOpener(context)).show()
        } else {
            CommonUtil2.showToastResId(R.string.permission_rationale_ask_again)
        }
    }

}
